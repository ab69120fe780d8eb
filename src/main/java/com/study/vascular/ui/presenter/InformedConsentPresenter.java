/*
 * Loads the informed-consent documents for the app's own project, AppConfig.appKey, and shows them
 * in the view. fetchConsents checks the view, the project code and the study provider in that
 * order. It reports each missing piece with showConsentDetail(message, tag), then subscribes to
 * getInformedConsents and keeps the subscription with addDisposable.
 */
package com.study.vascular.ui.presenter;

import android.text.TextUtils;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.model.response.consent.InformedConsentResp;
import com.huawei.hiresearch.bridge.provider.StudyProjectProvider;
import com.study.vascular.ui.contract.ConsentLoadContract;
import com.study.vascular.utils.AppConfig;

public class InformedConsentPresenter extends ConsentLoadContract.ConsentLoadPresenter {

    @Override
    public void fetchConsents() {
        if (view == null) {
            return;
        }
        String projectCode = AppConfig.appKey;
        if (TextUtils.isEmpty(projectCode)) {
            view.showConsentDetail("projectCode == null", "isEmpty");
            return;
        }
        StudyProjectProvider studyProjectProvider = BridgeManager2.getInstance(projectCode).getStudyProjectProvider();
        if (studyProjectProvider == null){
            view.showConsentDetail("studyProjectProvider == null, projectCode:" + projectCode, "null");
            return;
        }
        addDisposable(studyProjectProvider.getInformedConsents()
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object value) throws Exception {
                        onConsentsLoaded((InformedConsentResp) value);
                    }

                    public void onConsentsLoaded(InformedConsentResp informedConsentResp) throws Exception {
                       // A reply that reports getSuccess() false goes to showConsentDetail with
                       // the server's message and code instead of the list.
                       if (informedConsentResp.getSuccess()) {
                            view.showConsentList(informedConsentResp.getData());
                        } else {
                            view.showConsentDetail(informedConsentResp.getMessage(), informedConsentResp.getCode());
                        }
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object value) throws Exception {
                        onConsentsError((Throwable) value);
                    }

                    // Errors use the fixed tag error together with the throwable's message.
                    public void onConsentsError(Throwable throwable) throws Exception {
                        view.showConsentDetail(throwable.getMessage(), "error");
                    }
                }));
    }


}
