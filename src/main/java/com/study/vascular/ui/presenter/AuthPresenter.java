/*
 * Signs a study participant in to a research project with a HUAWEI ID and submits signed informed
 * consents, reporting each outcome to an AuthContract.AuthView. Both public methods first check
 * that a view is attached and that their inputs are present. They then get a provider from the
 * BridgeManager2 instance for the project code, subscribe to its asynchronous call and register
 * the subscription through addDisposable. Success and error of each call go to private handlers,
 * which choose the view method to call.
 */
package com.study.vascular.ui.presenter;

import android.text.TextUtils;

import com.huawei.hiresearch.bridge.BridgeManager;
import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.model.authentication.HWSignIn;
import com.huawei.hiresearch.bridge.model.consent.InformedConsent;
import com.huawei.hiresearch.bridge.model.response.authentication.UserSessionResp;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageResponse;
import com.huawei.hiresearch.bridge.provider.AuthenticationProvider;
import com.huawei.hiresearch.bridge.provider.StudyProjectProvider;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.study.common.log.LogUtils;
import com.study.vascular.base.BasePresenter;
import com.study.vascular.model.AuthInfo;
import com.study.vascular.ui.contract.AuthContract;

import java.util.List;

public class AuthPresenter extends BasePresenter<AuthContract.AuthView> {
    /**
     * Does nothing when no view is attached. An empty project code, a null ID or an empty open ID
     * is reported through showUsernameError before any network call.
     */
    public void signIn(String projectCode, AuthHuaweiId huaweiId) {
        if (this.view != null) {
            if (TextUtils.isEmpty(projectCode) || huaweiId == null || TextUtils.isEmpty(huaweiId.getOpenId())) {
                this.view.showUsernameError("projectCode == null or openId == null");
                return;
            }
            AuthenticationProvider authenticationProvider = getAuthenticationProvider(projectCode);
            // A null provider means the code was empty or no BridgeManager2 instance exists for
            // it; it is reported as a username error, not thrown.
            if (authenticationProvider == null) {
                this.view.showUsernameError("authenticationProvider == null");
            } else {
                // The sign-in request carries the project code, the open ID and the access token,
                // with null as its fourth argument.
                addDisposable(authenticationProvider.signIn(new HWSignIn(projectCode, huaweiId.getOpenId(), huaweiId.getAccessToken(), null)).subscribe(
                        userSessionResp -> onSignInResult(huaweiId, userSessionResp),
                        throwable -> onSignInError(throwable)));
            }
        }
    }

    /**
     * A successful session is wrapped with the HUAWEI ID into an AuthInfo for the view. An
     * unsuccessful one is passed on unchanged so the view can read its code and message. The view
     * is used here without a null check.
     */
    private void onSignInResult(AuthHuaweiId huaweiId, UserSessionResp userSessionResp) throws Exception {
        if (userSessionResp.getSuccess()) {
            this.view.showAuthInfo(new AuthInfo(huaweiId, userSessionResp.getData()));
        } else {
            this.view.showSession(userSessionResp);
        }
    }

    /**
     * Errors from the sign-in stream go to showPasswordError with the throwable's message, which
     * can be null for exceptions built without one.
     */
    private void onSignInError(Throwable throwable) throws Exception {
        this.view.showPasswordError(throwable.getMessage());
    }

    /**
     * An empty project code, or a null or empty consent list, is reported through showAuthError.
     * The code argument is not sent to the server; it is only handed to the success handler.
     */
    public void signInformedConsents(String projectCode, List<InformedConsent> informedConsents2, String code) {
        if (this.view != null) {
            LogUtils.i(this.TAG, "signInformedConsents 1");
            if (TextUtils.isEmpty(projectCode) || informedConsents2 == null || informedConsents2.isEmpty()) {
                this.view.showAuthError("projectCode == null or informedConsents == null");
                return;
            }
            StudyProjectProvider studyProjectProvider = BridgeManager2.getInstance(projectCode).getStudyProjectProvider();
            LogUtils.i(this.TAG, "signInformedConsents 2 studyProjectProvider " + studyProjectProvider);
            if (studyProjectProvider == null) {
                LogUtils.i(this.TAG, "signInformedConsents 3");
                this.view.showAuthError("studyProjectProvider == null, projectCode:" + projectCode);
                return;
            }
            addDisposable(studyProjectProvider.signInformedConsents(informedConsents2).subscribe(
                    response -> onConsentsSigned(code, response),
                    throwable -> onConsentsError(throwable)));
        }
    }

    /**
     * On success the caller's random code goes to the view through showCodeError. Otherwise the
     * server's message goes to showAuthError.
     */
    private void onConsentsSigned(String randomCode, HttpMessageResponse response) throws Exception {
        if (response.getSuccess()) {
            LogUtils.i(this.TAG, "signInformedConsents 4");
            this.view.showCodeError(randomCode);
            return;
        }
        LogUtils.i(this.TAG, "signInformedConsents 5");
        this.view.showAuthError(response.getMessage());
    }

    private void onConsentsError(Throwable throwable) throws Exception {
        this.view.showAuthError(throwable.getMessage());
        LogUtils.i(this.TAG, "signInformedConsents 6");
    }

    /**
     * Returns null both for an empty code and for a missing manager, so the caller checks a single
     * value.
     */
    private AuthenticationProvider getAuthenticationProvider(String projectCode) {
        BridgeManager bridgeManager;
        if (TextUtils.isEmpty(projectCode) || (bridgeManager = BridgeManager2.getInstance(projectCode)) == null) {
            return null;
        }
        return bridgeManager.getAuthenticationProvider();
    }
}
