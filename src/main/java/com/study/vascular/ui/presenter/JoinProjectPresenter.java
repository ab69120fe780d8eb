/*
 * Joins the current user to a study project using the HW sign-in open id and tells the web view
 * the result. joinProject finds the project's authentication provider and takes its sign-in
 * record. When an open id is present, it subscribes to the study provider's join call, and the
 * reply goes to onJoinResult or onJoinError. A successful join makes the view reload. Any failure
 * passes a message to view.loadUrl, or logs the second argument when there is no view.
 */
package com.study.vascular.ui.presenter;

import android.text.TextUtils;

import com.huawei.hiresearch.bridge.BridgeManager;
import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.model.authentication.HWSignIn;
import com.huawei.hiresearch.bridge.model.bridge.HWJoinInfo;
import com.huawei.hiresearch.bridge.model.response.bridge.JoinInfoResp;
import com.huawei.hiresearch.bridge.provider.AuthenticationProvider;
import com.huawei.hiresearch.bridge.provider.StudyProjectProvider;
import com.study.common.log.LogUtils;
import com.study.vascular.ui.contract.WebView2;

public class JoinProjectPresenter extends WebView2.WebPresenter {

    public void joinProject(String projectCode) {

        // Null covers both an empty projectCode and a missing BridgeManager2 instance.
        AuthenticationProvider authenticationProvider = getAuthenticationProvider(projectCode);
        if (authenticationProvider == null) {
            showJoinError("projectCode == null", " mView == null");
            return;
        }

        if (authenticationProvider.getSign() != null) {
            HWSignIn hwSignIn = (HWSignIn) authenticationProvider.getSign();
            if (hwSignIn != null) {
                // Only a non-empty open id leads to the join request; every other path falls
                // through to the hwSignIn error below.
                if (!TextUtils.isEmpty(hwSignIn.getHwOpenId())) {
                    StudyProjectProvider studyProjectProvider = BridgeManager2.getInstance(projectCode)
                            .getStudyProjectProvider();

                    addDisposable(studyProjectProvider.join(new HWJoinInfo(hwSignIn.getHwOpenId()))
                            .subscribe(joinInfoResp -> {
                                        onJoinResult(joinInfoResp);
                                    },
                                    throwable -> onJoinError(throwable)
                            ));
                    // Returning here keeps the fallthrough error from being shown while the join
                    // request is pending.
                    return;
                }
            }
        }

        showJoinError("hwSignIn == null", "hwSignIn mView == null");
    }

    private void onJoinResult(JoinInfoResp joinInfoResp) throws Exception {
        if (joinInfoResp.getSuccess()) {
            notifyJoinSuccess();
        } else {
            showJoinError(joinInfoResp.getMessage(), "join mView == null");
        }
    }

    private void onJoinError(Throwable throwable) throws Exception {
        showJoinError(throwable.getMessage(), "err mView == null");
    }

    private void notifyJoinSuccess() {
        if (view != null) {
            view.reload();
        } else {
            LogUtils.e(TAG, "mView == null");
        }
    }

    /**
     * defaultMessage goes to the view's loadUrl, and s is used only as the log text when the view
     * is null.
     */
    private void showJoinError(String defaultMessage, String s) {
        if (view != null) {
            view.loadUrl(defaultMessage);
        } else {
            LogUtils.e(TAG, s);
        }
    }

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
