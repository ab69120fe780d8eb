/*
 * Base class for screens that sign in with an HMS account. onCreate builds an auth service that
 * requests an ID token, an authorization code, an access token and two read scopes. A subclass
 * calls signIn, which starts the sign-in activity under request code 1003. onActivityResult then
 * hides loading, parses the result and calls onSignInSuccess or onSignInFailure. A subclass that
 * overrides onActivityResult must call super, or the result never reaches this code.
 */
package com.study.vascular.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.study.common.log.LogUtils;
import com.study.vascular.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class HMSLoginActivity extends BaseActivity {

    /**
     * Created in onCreate, so a signIn call before onCreate would find it null.
     */
    private HuaweiIdAuthService authService;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAuthService();
    }

    protected void initAuthService() {
        LogUtils.i(TAG, "Sensor授权");
        List<Scope> scopeList = new ArrayList<>();
        scopeList.add(new Scope("https://www.huawei.com/healthkit/extend/sport.read"));
        scopeList.add(new Scope("https://www.huawei.com/healthkit/extend/hearthealthsleep.read"));

        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(
                HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setIdToken()
                .setAuthorizationCode()
                .setScopeList(scopeList)
                .setAccessToken()
                .setAuthorizationCode()
                .createParams();
        authService = HuaweiIdAuthManager.getService(this, authParams);
    }

    /**
     * Request code 1003 ties this launch to the matching branch in onActivityResult.
     */
    protected void signIn() {
        startActivityForResult(authService.getSignInIntent(), 1003);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1003) {
            hideLoading();
            Task<AuthHuaweiId> authResult = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
            // When isSuccessful() is true, getResult() is the AuthHuaweiId. Otherwise getException()
            // is cast to ApiException, and its message and status code go to onSignInFailure.
            if (authResult.isSuccessful()) {
                AuthHuaweiId authHuaweiId = (AuthHuaweiId) authResult.getResult();
                LogUtils.i(TAG, "1003 signIn get code success.");
                LogUtils.i(TAG, "1003 getOpenId:" + authHuaweiId.getOpenId());
                LogUtils.i(TAG, "1003 getUnionId:" + authHuaweiId.getUnionId());
                LogUtils.i(TAG, "1003 displayName:" + authHuaweiId.getDisplayName());
                onSignInSuccess(authHuaweiId);
            } else {
                ApiException apiException = (ApiException) authResult.getException();
                onSignInFailure(apiException.getMessage(), apiException.getStatusCode());
                LogUtils.i(TAG, " signIn get code failed: " + ((ApiException) authResult.getException()).getStatusCode());
            }
        }
    }

    /**
     * Receives the signed-in account after its open id, union id and display name have been
     * logged.
     */
    protected abstract void onSignInSuccess(AuthHuaweiId authHuaweiId);

    /**
     * Receives the ApiException's message and status code from a failed sign-in.
     */
    protected abstract void onSignInFailure(String message, int code);

}
