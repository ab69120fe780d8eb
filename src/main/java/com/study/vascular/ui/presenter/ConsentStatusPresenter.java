/*
 * Answers two consent questions for a project: whether the signed-in user has consented, and which
 * informed-consent documents exist. loadConsent reads the consent flag from the project's
 * BridgeManager2 instance and reports it through view.setSigned. It falls back to false when no
 * authentication provider exists or nobody is signed in. loadInformedConsents subscribes to the
 * study provider's consent request and keeps the subscription with addDisposable. The reply goes
 * to showConsentList, or to showConsentDetail with a message and a short code.
 */
package com.study.vascular.ui.presenter;

import android.text.TextUtils;

import com.huawei.hiresearch.bridge.BridgeManager;
import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;
import com.huawei.hiresearch.bridge.model.response.consent.InformedConsentResp;
import com.huawei.hiresearch.bridge.provider.AuthenticationProvider;
import com.huawei.hiresearch.bridge.provider.StudyProjectProvider;
import com.study.common.log.LogUtils;
import com.study.vascular.ui.contract.ConsentContract;

public class ConsentStatusPresenter extends ConsentContract.ConsentPresenter {

    @Override
    public void loadConsent(String projectCode) {
        if (view == null) {
            return;
        }

        // Null here covers both an empty projectCode and a missing BridgeManager2 instance, and
        // both count as not signed.
        AuthenticationProvider authenticationProvider = getAuthenticationProvider(projectCode);
        if (authenticationProvider == null) {
            view.setSigned(false);
            return;
        }

        if (authenticationProvider.isSignedIn()) {
            UserSessionInfo userSessionInfo = authenticationProvider.getUserSessionInfo();
            userSessionInfo.getSessionToken();
            String healthCode = userSessionInfo.getHealthCode();
            LogUtils.i(TAG, "生产不能打印token, healthCode " + healthCode);

            BridgeManager bridgeManager = BridgeManager2.getInstance(projectCode);
            StudyProjectProvider studyProjectProvider = bridgeManager.getStudyProjectProvider();
            // Only a signed-in user reaches this line, and the provider's isConsented value is
            // passed to the view unchanged.
            boolean consented = studyProjectProvider.isConsented();

            view.setSigned(consented);
        } else {
            view.setSigned(false);
        }
    }

    @Override
    public void loadInformedConsents(String projectCode) {
        if (view == null) {
            return;
        }

        // Failures are reported through showConsentDetail(message, code), where the second
        // argument is a short tag (isEmpty, null, error) or the server's own code.
        if (TextUtils.isEmpty(projectCode)) {
            view.showConsentDetail("projectCode == null", "isEmpty");
            return;
        }

        StudyProjectProvider studyProjectProvider = BridgeManager2.getInstance(projectCode)
                .getStudyProjectProvider();
        if (studyProjectProvider == null) {
            view.showConsentDetail("studyProjectProvider == null, projectCode:" + projectCode, "null");
            return;
        }

        addDisposable(studyProjectProvider.getInformedConsents()
                .subscribe(informedConsentResp -> {
                            onConsentsLoaded(informedConsentResp);
                        },
                        throwable -> onConsentsError(throwable)
                ));
    }

    private void onConsentsLoaded(InformedConsentResp informedConsentResp) throws Exception {
        // A reply that arrives but reports getSuccess() false is shown with the server's message
        // and code rather than handled as a thrown error.
        if (informedConsentResp.getSuccess()) {
            ((ConsentContract.ConsentView) view).showConsentList(informedConsentResp.getData());
        } else {
            view.showConsentDetail(informedConsentResp.getMessage(), informedConsentResp.getCode());
        }
    }

    private void onConsentsError(Throwable throwable) throws Exception {
        view.showConsentDetail(throwable.getMessage(), "error");
    }

    /**
     * Returns null for an empty or null projectCode, or when BridgeManager2 has no manager for it;
     * loadConsent treats null as not signed in.
     */
    private AuthenticationProvider getAuthenticationProvider(String projectCode) {
        AuthenticationProvider authenticationProvider = null;
        if (!TextUtils.isEmpty(projectCode)) {
            BridgeManager bridgeManager = BridgeManager2.getInstance(projectCode);

            if (bridgeManager != null) {
                authenticationProvider = bridgeManager
                        .getAuthenticationProvider();
            }
        }
        return authenticationProvider;
    }

}
