/*
 * Submits a user's questionnaire answers through the questionnaire provider of ResearchManager2
 * for AppConfig.appKey and reports the result to the view. The project id on the questionnaire is
 * only checked for presence, and the upload uses the app key.
 */
package com.study.vascular.ui.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hiresearch.bridge.model.response.dataupload.DataUploadResultResp;
import com.huawei.hiresearch.research.ResearchManager2;
import com.study.common.log.LogUtils;
import com.study.vascular.model.StrategiedQuestionnaireInfo;
import com.study.vascular.utils.AppConfig;

public class QuestionnairePresenter extends QuestionnairePresenterBase {

    public void submitQuestionnaire(StrategiedQuestionnaireInfo questionnaireInfo) {
        if (questionnaireInfo == null
                || TextUtils.isEmpty(questionnaireInfo.getProjectId())) {
            view.showMessage("questionnaireInfo == null or projectCode is null");
            return;
        }

        // The answer list is turned into JSON with Gson only for this verbose log line; the
        // provider receives the list itself.
        LogUtils.v(TAG, "用户问卷答案: " + new Gson().toJson(questionnaireInfo.getQuestionResultList()));
        addDisposable(ResearchManager2.getInstance(AppConfig.appKey)
                .getQuestionnaireProvider()
                .putQuestionnaireStandardResults(questionnaireInfo.getQuestionResultList())
                .subscribe(
                        dataUploadResultResp -> onSubmitResult(dataUploadResultResp),
                        throwable -> onSubmitError(throwable)
                ));
    }

    private void onSubmitResult(DataUploadResultResp dataUploadResultResp) throws Exception {
        if (view == null) {
            return;
        }

        if (dataUploadResultResp.getSuccess()) {
            view.showSuccess();
        } else {
            // A reply that reports failure is passed whole to showResult, while thrown errors go
            // to showMessage with their text.
            view.showResult(dataUploadResultResp);
        }
    }

    private void onSubmitError(Throwable throwable) throws Exception {
        if (view == null) {
            return;
        }
        view.showMessage(throwable.getMessage());
    }
}
