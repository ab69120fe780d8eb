/*
 * Questionnaire contract: the presenter loads all questionnaires or only unfilled ones, and the
 * view receives one QuestionnaireInfos, a QuestionnaireInfosResp list, a DetectResult, a message
 * string or a Throwable. Neither load method takes arguments, so any filter or account comes from
 * the implementation.
 */
package com.study.vascular.ui.contract;

import com.huawei.hiresearch.bridge.model.bridge.QuestionnaireInfos;
import com.huawei.hiresearch.bridge.model.response.bridge.QuestionnaireInfosResp;
import com.study.vascular.base.BaseCallback;
import com.study.vascular.base.BasePresenter;
import com.study.vascular.persistence.bean.DetectResult;

public interface QuestionnaireContract {

    interface QuestionnaireView extends BaseCallback {

        void showQuestionnaire(QuestionnaireInfos infos);

        void showQuestionnaireList(QuestionnaireInfosResp list);

        void showResult(DetectResult result);

        void showMessage(String message);

        void showError(Throwable e);
    }

    abstract class QuestionnairePresenter extends BasePresenter<QuestionnaireView> {

        public abstract void loadQuestionnaires();

        public abstract void loadUnfilledQuestionnaires();
    }
}
