/*
 * Serves a QuestionnaireContract view from two sources: the latest stored detection result from
 * DetectResultManager, and the unfilled questionnaires from the research platform for
 * AppConfig.appKey. Every path checks the view before calling it, so results that arrive after the
 * view is detached are dropped.
 */
package com.study.vascular.ui.presenter;

import com.google.gson.Gson;
import com.huawei.hiresearch.bridge.model.response.bridge.QuestionnaireInfosResp;
import com.huawei.hiresearch.research.ResearchManager2;
import com.huawei.hiresearch.research.config.ResearchConfig;
import com.study.common.log.LogUtils;
import com.study.common.utils.Utils;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.manager.DetectResultManager;
import com.study.vascular.ui.contract.QuestionnaireContract;
import com.study.vascular.utils.AppConfig;

import java.util.List;

public class QuestionnairePresenter2 extends QuestionnaireContract.QuestionnairePresenter {
    private void showDetectResult(DetectResult result) {
        if (this.view != null) {
            this.view.showResult(result);
        }
    }

    private void showLoadError(Throwable throwable) {
        if (this.view != null) {
            this.view.showError(throwable);
        }
    }

    @Override
    public void loadQuestionnaires() {
        // Only the first element is shown. A null or empty list is reported as an error with a "no
        // data" message.
        DetectResultManager.getInstance().loadLastAsync(new ResultCallback<List<DetectResult>>() {
            @Override
            public void onSuccess(List<DetectResult> t) {
                if (t == null || t.isEmpty()) {
                    QuestionnairePresenter2.this.showLoadError(new Throwable("无数据"));
                } else {
                    QuestionnairePresenter2.this.showDetectResult(t.get(0));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                QuestionnairePresenter2.this.showLoadError(throwable);
            }
        });
    }

    @Override
    public void loadUnfilledQuestionnaires() {
        // Registers the project with ResearchManager2 first when needed, so the lookup by app key
        // on the next line finds it.
        ensureResearchManager(AppConfig.appKey);
        addDisposable(ResearchManager2.getInstance(AppConfig.appKey).getQuestionnaireProvider().getUnfilledQuestionnaires().subscribe(
                response -> onQuestionnairesLoaded(response),
                throwable -> onQuestionnairesError(throwable)));
    }

    private void onQuestionnairesLoaded(QuestionnaireInfosResp response) throws Exception {
        // The log runs before the view check, so it is written even when no view is attached.
        LogUtils.v(this.TAG, "getAllQuestionnaires: " + new Gson().toJson(response.getData()));
        if (this.view != null) {
            // A failed response is passed whole to showQuestionnaireList, so the view can read its
            // status and message.
            if (response.getSuccess()) {
                this.view.showQuestionnaire(response.getData());
            } else {
                this.view.showQuestionnaireList(response);
            }
        }
    }

    private void onQuestionnairesError(Throwable throwable) throws Exception {
        if (this.view != null) {
            this.view.showMessage(throwable.getMessage());
        }
    }

    /**
     * Initialization and registration happen only when no instance exists or the project is not
     * registered yet.
     */
    private void ensureResearchManager(String projectCode) {
        if (ResearchManager2.getInstance() == null || ResearchManager2.getInstance().getResearchManager(projectCode) == null) {
            ResearchManager2.init(Utils.getApp());
            ResearchManager2.getInstance().addStudyProject(new ResearchConfig(projectCode));
        }
    }
}
