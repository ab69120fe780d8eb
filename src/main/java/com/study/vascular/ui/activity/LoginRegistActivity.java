/*
 * Drives the sign-in screen: a tap on the login button checks the network and starts the account
 * sign-in inherited from HMSLoginActivity. On success the union id goes to ConsentManager and
 * AuthPresenter exchanges the account for a HiResearch session, answered in showAuthInfo or one of
 * the error callbacks. showAuthInfo uploads locally stored informed consents and, when a health
 * code and session token are present, logs into SessionManager with this activity registered as
 * callback. A successful session login queries the visit record through VisitUserPresenter, which
 * leads to MainActivity when found or ProductIntroductionActivity otherwise.
 */
package com.study.vascular.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;
import com.huawei.hiresearch.bridge.model.consent.InformedConsent;
import com.huawei.hiresearch.bridge.model.response.authentication.UserSessionResp;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.parse.ParseException;
import com.study.common.log.LogUtils;
import com.study.common.session.RequestCallback;
import com.study.common.utils.Utils;
import com.study.vascular.R;
import com.study.vascular.manager.ActivityStack;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.manager.SessionManager;
import com.study.vascular.model.AuthInfo;
import com.study.vascular.ui.callback.LoginView;
import com.study.vascular.ui.contract.AuthContract;
import com.study.vascular.ui.presenter.AuthPresenter;
import com.study.vascular.ui.presenter.VisitUserPresenter;
import com.study.vascular.utils.ActivityNavigator;
import com.study.vascular.utils.AppConfig;
import com.study.vascular.utils.ClickFilter;
import com.study.vascular.utils.ConsentJson;
import com.study.vascular.utils.MacAddressUtils;
import com.study.vascular.utils.NetworkUtils;
import com.study.vascular.utils.SpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LoginRegistActivity extends HMSLoginActivity implements RequestCallback, LoginView, AuthContract.AuthView {
    private AuthPresenter signInPresenter;
    private VisitUserPresenter visitPresenter;

    private Bundle mBundle;

    /**
     * Assigned in showAuthInfo and read later in onSuccess to query the visit record, so it must
     * be set before the session login finishes.
     */
    private String healthCode;
    /**
     * Guards onSignInSuccess against handling a second success for the same attempt; each button
     * click resets it to false.
     */
    private boolean signingIn;

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_regist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHomeReady() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData(Intent intent) {
        if (intent != null) {
            // Stays null when the intent has no such extra; it is passed on unchanged to whichever
            // activity opens next.
            mBundle = intent.getBundleExtra("bundle");
        }

        signInPresenter = new AuthPresenter();
        attachPresenter(signInPresenter);
        visitPresenter = new VisitUserPresenter();
        attachPresenter(visitPresenter);
        SpUtils.putBoolean("QUERY_ACCOUNT", false);
    }

    private void registerListener() {
        SessionManager.getInstance().setCallback(this);
    }

    /**
     * Finishing here removes this screen from the back stack once the user is routed onward.
     */
    private void startProductIntroduction() {
        ActivityNavigator.startActivity(this, ProductIntroductionActivity.class, mBundle);
        this.finish();
    }

    private void unregisterListener() {
        SessionManager.getInstance().removeCallback(this);
    }

    @OnClick(R.id.btn_hms_login)
    public void onViewClicked(View view) {
        // The click goes on only when isRepeatedClick returns false; a true result drops it here.
        if (ClickFilter.getInstance().isRepeatedClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_hms_login:
                // checkNetworkAvailable returns true when the network is missing, so true means
                // abort after its dialog is shown.
                if (checkNetworkAvailable()) {
                    return;
                }
                LogUtils.i(TAG, "onViewClicked signIn ");
                signingIn = false;
                signIn();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when there is no network, after showing the network dialog, and false
     * otherwise.
     */
    private boolean checkNetworkAvailable() {
        // 检查网络.
        if (!NetworkUtils.isNetworkAvailable()) {
            NetworkUtils.showNetworkDialog(this);
            return true;
        }
        return false;
    }

    @Override
    protected void onSignInSuccess(AuthHuaweiId authHuaweiId) {
        // A repeated success callback while a sign-in is already in progress is ignored.
        if (signingIn) return;
        signingIn = true;
        LogUtils.i(TAG, "hwSignInSuccess 华为账号登录成功  ");
        LogUtils.d(TAG, "hwSignInSuccess  authHuaweiId " + authHuaweiId);

        // The union id is stored before the HiResearch sign-in so it is available once consents
        // and session handling run.
        ConsentManager.getInstance().setUnionId(authHuaweiId.getUnionId());
        signInPresenter.signIn(AppConfig.appKey, authHuaweiId);
    }

    @Override
    protected void onSignInFailure(String errMsg, int stateCode) {
        LogUtils.i(TAG, "hwSignInFailed 华为账号登录失败 errMsg " + errMsg + " statusCode " + stateCode);
        hideLoading();
        LogUtils.i(TAG, "hms login failed:" + errMsg + ",code:" + stateCode);
        showToast(getString(R.string.fail_hms_auth));
    }

    @Override
    public void showAuthInfo(AuthInfo authInfo) {
        LogUtils.i(TAG, "onSignInProjectSuccess HiResearch 登录成功 ");
        LogUtils.d(TAG, "onSignInProjectSuccess HiResearch authInfo " + authInfo);
        // The consent upload runs whether or not the session login below happens.
        postInformedConsents(authInfo.getAuthHuaweiId().getOpenId());
        UserSessionInfo sessionInfo = authInfo.getHiResearchUserSessionInfo();
        healthCode = sessionInfo.getHealthCode();

        // For example an empty health code or a null session token skips the session login and
        // goes to the product introduction screen.
        if (!TextUtils.isEmpty(healthCode) && sessionInfo.getSessionToken() != null) {
            // 检查网络.
            if (checkNetworkAvailable()) {
                LogUtils.i(TAG, "onSignInProjectSuccess isSignIn is false " + getString(R.string.base_no_network));
                return;
            }
            // The listener is set before login() so the result has a receiver; the session result
            // arrives in onSuccess, onError or onComplete, and each of them unregisters again.
            registerListener();
            SessionManager.getInstance().withSession(sessionInfo).login();
        } else {
            startProductIntroduction();
        }
    }

    /**
     * 上报知情同意签名.
     */
    public void postInformedConsents(String hwOpenId) {
        LogUtils.d(TAG, "postInformedConsents hwOpenId " + hwOpenId);
        String saveStr = SpUtils.getString("SignedHwids", "");
        // A TypeToken is needed to read the stored JSON back as a List of String; Gson yields null
        // for the empty default, hence the null checks below.
        Type type = new TypeToken<List<String>>() {}.getType();
        List<String> signIds = new Gson().fromJson(saveStr, type);
        if (signIds != null && signIds.contains(hwOpenId)) {
            return;
        }
        // 获取本地知情同意签名.
        String jsonStr = SpUtils.getString("LocalInformedConsents", "");
        // With no locally stored consents there is nothing to upload, and the open id is not
        // recorded.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        List<InformedConsent> localInformedConsents = ConsentJson.parseConsents(jsonStr);
        // Each consent is stamped with this device's MAC address before upload.
        String mac = MacAddressUtils.getMac(Utils.getApp());
        for (InformedConsent consent : localInformedConsents) {
            consent.setOsSN(mac);
        }

        // For example stored ["a"] and open id "b" give ["a","b"]; that JSON is only persisted
        // when the upload succeeds, through showCodeError.
        List<String> saveIds = new ArrayList<>();
        if (signIds != null) {
            saveIds.addAll(signIds);
        }
        saveIds.add(hwOpenId);
        signInPresenter.signInformedConsents(AppConfig.appKey, localInformedConsents, new Gson().toJson(saveIds));
    }

    @Override
    public void showUsernameError(String errorMsg) {
        LogUtils.e(TAG, "onSignInProjectFail 登录失败 errorMsg " + errorMsg);
        hideLoading();
        showToast(getString(R.string.fail_network));
    }

    @Override
    public void showSession(UserSessionResp sessionResp) {
        // Both this and showUsernameError are failures of the HiResearch sign-in and show the same
        // network failure toast.
        LogUtils.e(TAG, "onSignInProjectFail 登录失败 code " + sessionResp.getStatusCode() + "," + sessionResp.getMessage());
        hideLoading();
        showToast(getString(R.string.fail_network));
    }

    @Override
    public void showPasswordError(String errorMsg) {
        LogUtils.e(TAG, "onSignInProjectError errorMsg " + errorMsg);
        hideLoading();
        showToast(getString(R.string.error_network));
    }

    @Override
    public void showCodeError(String saveStr) {
        LogUtils.i(TAG, "onSignInformedConsentsSuccess saveStr " + saveStr);
        // Used here as the consent upload success callback; saving the list stops later logins
        // with the same open id from uploading again.
        SpUtils.putString("SignedHwids", saveStr);
    }

    @Override
    public void showAuthError(String errorMsg) {
        // Failure only logs, so the open id stays unrecorded and the next login retries the
        // upload.
        LogUtils.e(TAG, "onSignInformedConsentsFail error " + errorMsg);
    }

    /**
     * parse登录能正常验证
     */
    @Override
    public void onSuccess() {
        // The callback is removed first so a later session result does not reach this activity
        // again.
        unregisterListener();
        SpUtils.putBoolean("login_reigit", true);

        LogUtils.i(TAG, "ParseUser登录成功");
        //判断有没有visit的表,有就进入主页,没有就进入引入页
        visitPresenter.queryVisitUser(healthCode);
    }

    @Override
    public void onError(Throwable throwable) {
        hideLoading();
        unregisterListener();
        showToast(R.string.login_parse_fail);
        LogUtils.e(TAG, "ParseUser登录失败，" + Log.getStackTraceString(throwable));
    }

    @Override
    public void onComplete() {
        unregisterListener();
        LogUtils.e(TAG, "ParseUser登录取消");
    }

    @Override
    public void onBackPressed() {
        LogUtils.i(TAG, "onBackPressed unregisterListener ");
        // Back exits the whole app instead of returning to an earlier screen.
        ActivityStack.getInstance().exitApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the session callback in case a login result is still pending when the activity
        // goes away.
        unregisterListener();
        hideLoading();
    }

    @Override
    public void onLoginSuccess() {
        //能查询到用户了,是有数据的
        LogUtils.i(TAG, "查询visit成功");
        hideLoading();
        LogUtils.i(TAG, "LoginRegistActivity onQuerySuccess mBundle " + mBundle);
        ActivityNavigator.startActivity(this, MainActivity.class, mBundle);
        this.finish();
    }

    @Override
    public void onLoginFailed(ParseException e) {
        // A connection failure only shows the network dialog and keeps the user on this screen;
        // any other failure or a null exception is treated as no visit record.
        if (e != null && e.getCode() == ParseException.CONNECTION_FAILED) {
            NetworkUtils.showNetworkDialog(this);
        } else {
            LogUtils.e(TAG, "查询visit失败或未注册");
            hideLoading();
            startProductIntroduction();
        }
    }

    @Override
    public void showError() {
        LogUtils.i(TAG, "session失效或异常");
        // Only the loading indicator is cleared; no navigation follows.
        hideLoading();
    }
}
