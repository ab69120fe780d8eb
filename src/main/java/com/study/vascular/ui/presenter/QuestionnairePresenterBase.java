package com.study.vascular.ui.presenter;

import com.huawei.hiresearch.bridge.model.response.dataupload.DataUploadResultResp;
import com.study.vascular.base.BasePresenter;
import com.study.vascular.ui.callback.LoadingView;

/**
 * Base of the questionnaire submit presenter: the view hears of success, of a refused upload with
 * the server's response, or of an error message.
 */
public abstract class QuestionnairePresenterBase extends BasePresenter<QuestionnairePresenterBase.SubmitView> {

    public interface SubmitView extends LoadingView {
        void showResult(DataUploadResultResp dataUploadResultResp);
    }
}
