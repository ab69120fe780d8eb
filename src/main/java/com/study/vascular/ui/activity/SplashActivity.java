/*
 * Decides at launch whether the user goes to product intro, login or the main screen. onCreate
 * attaches three presenters, closes a duplicate launcher instance, checks the device and first-run
 * guide, then asks the consent presenter whether the project is signed, which answers in
 * setSigned. When online, the latest informed consents are fetched, and versions newer than those
 * saved in preferences open the privacy dialog, whose confirm stores them and continues. Consent,
 * account-check, session and upload callbacks end in goToLogin, goToProductIntro or
 * routeToMainIfOnline, which finish this activity.
 */
package com.study.vascular.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.huawei.hiresearch.bridge.model.consent.InformedConsent;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.study.common.log.LogUtils;
import com.study.common.session.RequestCallback;
import com.study.vascular.ReferenceData;
import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.manager.MockDataGenerator;
import com.study.vascular.manager.SessionManager;
import com.study.vascular.persistence.manager.DayDetectManager;
import com.study.vascular.persistence.manager.PWVDataProvider;
import com.study.vascular.persistence.bean.PWVData;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.ui.callback.UploadView;
import com.study.vascular.ui.contract.ConsentContract;
import com.study.vascular.ui.contract.RefreshableContract;
import com.study.vascular.ui.dialog.DialogFactory;
import com.study.vascular.ui.presenter.AccountCheckPresenter;
import com.study.vascular.ui.presenter.ConsentStatusPresenter;
import com.study.vascular.ui.presenter.ParseSyncPresenter;
import com.study.vascular.utils.ActivityNavigator;
import com.study.vascular.utils.AppConfig;
import com.study.vascular.utils.ConsentJson;
import com.study.vascular.utils.DeviceInfoUtils;
import com.study.vascular.utils.NetworkUtils;
import com.study.vascular.utils.ReLoginHelper;
import com.study.vascular.utils.SpUtils;
import com.study.vascular.utils.TextSpanUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity implements RequestCallback, UploadView,
        ConsentContract.ConsentView, RefreshableContract.RefreshableView {
    @BindView(R.id.iv_logo)
    ImageView mLogo;

    private LinearLayout privacyLayout;

    private String projectId;
    private ParseSyncPresenter protocolPresenter;
    private ConsentContract.ConsentPresenter signInPresenter;
    private RefreshableContract.RefreshablePresenter joinStudyPresenter;
    /**
     * Set by setSigned and read by routeToNext to choose between login and the study checks.
     */
    private boolean isSigned;
    /**
     * Set after initSplash returns; the 500 ms logo checks subtract it from the current time.
     */
    private long startTime;
    /**
     * Rebuilt in routeToNext and passed to the next screen; startMainActivity writes into it, so
     * routeToNext must have run before it.
     */
    private Bundle extras;
    private UserInfoBean userInfo;
    /**
     * Is 1 when the dialog follows a fresh consent download, so confirm restarts the sign-in
     * check; any other value makes confirm upload userInfo instead.
     */
    private int privacyStep;
    /**
     * Consents shown in the privacy dialog and written as JSON to "LocalInformedConsents" on
     * confirm.
     */
    private List<InformedConsent> informedConsents;
    private String[] permissions =
        new String[] {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };
    // 首页是否要初始化DB
    private boolean needInitDb = false;

    /**
     * Sent to the next screen as "isHasShow" in extras.
     */
    private boolean hasShownPrivacy = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initSplash();
        startTime = System.currentTimeMillis();
    }

    private void initSplash() {
        LogUtils.i(TAG, "init");
        projectId = AppConfig.appKey;
        protocolPresenter = new ParseSyncPresenter();
        attachPresenter(protocolPresenter);
        signInPresenter = new ConsentStatusPresenter();
        attachPresenter(signInPresenter);
        joinStudyPresenter = new AccountCheckPresenter();
        attachPresenter(joinStudyPresenter);
        // 判断当前Activity是不是所在任务栈的根
        if (!isTaskRoot()) {
            LogUtils.i(TAG, "直接打开该Task中现存的Activity");
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                // When the launcher starts a new copy on top of an existing task, this copy
                // finishes so the existing screens come forward.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        // Consent state is cleared before any step below can load or save consents.
        ConsentManager.getInstance().reset();
        checkEnvironment();
        // 手动更新数据库
        if (needInitDb) {
            // Clears every day record, then saves generated records asynchronously with no
            // completion callback.
            DayDetectManager.getInstance().deleteAll();
            DayDetectManager.getInstance().saveListAsync(MockDataGenerator.generateMockDayDetects(), null);
        }
    }

    private void checkEnvironment() {
        String brand = Build.BRAND.toUpperCase(Locale.ENGLISH);
        LogUtils.i(
            TAG, "brand:"
                + brand
                + " App->version "
                + DeviceInfoUtils.getVersionName(this)
        );
        // Devices failing both checks only get a use-notice dialog and the flow stops here.
        if (!DeviceInfoUtils.isEmui() && !DeviceInfoUtils.isHuaweiBrand()) {
            DialogFactory.showUseNotice(this, TextSpanUtils.buildNoticeSpan(this));
        } else {
            if (SpUtils.getBoolean("first_income", false)) {
                goAfterIntro();
            } else {
                // Request code 10 is handled in onActivityResult, where only RESULT_OK continues.
                startActivityForResult(new Intent(this, UserGuideActivity.class), 10);
            }
            if (SpUtils.getBoolean("isFirstInstall", true)) {
                LogUtils.i(TAG, "start is_first_install ");
                SpUtils.put("isFirstInstall", false);
            }
        }
    }

    @Override
    public void initData(Intent intent) {
        // isInitPWV is only logged; the age-18 row decides whether seeding happens.
        boolean isInitPWV = SpUtils.getBoolean("pwv_init", false);
        List<PWVData> data = new ArrayList<>(ReferenceData.AGE_RANGE.length);
        LogUtils.i(TAG, "initData isInitPWV " + isInitPWV);
        // 查询18岁的pwv数据，不存在则初始化全部数据
        PWVData pwvData = PWVDataProvider.getInstance().queryPWVData(18);
        LogUtils.i(TAG, "initData pwvData " + pwvData);
        if (pwvData == null) {
            // One row per AGE_RANGE entry, taking the low, mid and high values at the same index,
            // so the four reference arrays must have the same length.
            for (int i = 0; i < ReferenceData.AGE_RANGE.length; i++) {
                data.add(new PWVData(ReferenceData.AGE_RANGE[i], ReferenceData.REFERENCE_LOW[i], ReferenceData.REFERENCE_MID[i], ReferenceData.REFERENCE_HIGH[i]));
            }
            PWVDataProvider.getInstance().savePWVData(data);
            SpUtils.put("pwv_init", true);
            // 数据库首次初始化，首页同时生成模拟历史数据
            needInitDb = true;
        }
    }

    @Override
    public void initView() {
        privacyLayout = findViewById(R.id.ll_splash_privacy);
    }

    /**
     * EasyPermissions calls this method again once request 10001 is granted, so the check repeats
     * with permissions in place.
     */
    @AfterPermissionGranted(10001)
    private void checkPermission() {
        LogUtils.i(TAG, "checkPermission");
        if (EasyPermissions.hasPermissions(this, permissions)) {
            // 所需权限已准备好，初始化业务数据
            LogUtils.init(this);
            signInPresenter.loadConsent(projectId);
        } else {
            // 无权限，申请权限
            EasyPermissions.requestPermissions(this, getString(R.string.needPermission),
                10001, permissions);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (resultCode == RESULT_OK) {
                    SpUtils.put("first_income", true);
                    signInPresenter.loadConsent(projectId);
                }
                break;
            // Request 1003 is the account sign-in started in stopRefresh; any result, including
            // cancel, goes on to authorizeHealth.
            case 1003:
                authorizeHealth();
                break;
            // This request code repeats the consent check.
            case 16061:
                checkSignIn();
                break;
            default:
                break;
        }
    }

    private void authorizeHealth() {
        // The callback is registered before login, so onSuccess, onError and onComplete reach this
        // activity; unregisterHealth removes it.
        SessionManager.getInstance().setCallback(this);
        SessionManager.getInstance().login();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Permanent denial goes to the base handler; any other denial closes the splash.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            super.onPermissionsDenied(requestCode, perms);
        } else {
            finish();
        }
    }

    private void checkSignIn() {
        LogUtils.i(TAG, "checkSignIn");
        // 查询是否签署该项目
        signInPresenter.loadConsent(projectId);
    }

    @Override
    public String getRationale() {
        // Puts the storage permission name in place of the "$1" placeholder.
        return getString(R.string.rationale).replace("$1", getString(R.string.permission_storage));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
        // Unregistering stops SessionManager from calling back into a destroyed activity.
        unregisterHealth();
    }

    @Override
    public void setSigned(boolean isSigned) {
        // Both branches fetch consents when online and call routeToNext when offline; the signed
        // flag only changes logging here and is kept for routeToNext.
        this.isSigned = isSigned;
        if (isSigned) {
            // 登录成功,判断是否网络是否可用,去查询是否签署更新的版本。
            if (NetworkUtils.isNetworkAvailable()) {
                LogUtils.i(TAG, "onCheckSignInProject Network isAvailable isSigned " + this.isSigned);
                showLoading();
                signInPresenter.loadInformedConsents(projectId);
            } else {
                LogUtils.i(TAG, "onCheckSignInProject Network is not Available ");
                routeToNext();
            }
        } else {
            // 网络不可以用,直接跳转
            if (!NetworkUtils.isNetworkAvailable()) {
                routeToNext();
                LogUtils.i(TAG, "onCheckSignInProject isSignIn is false " + getString(R.string.base_no_network));
            } else {
                LogUtils.i(TAG, "onCheckSignInProject isSignIn is false Network isAvailable");
                showLoading();
                signInPresenter.loadInformedConsents(projectId);
            }
        }
    }

    @Override
    public void showConsentList(List<InformedConsent> informedConsents) {
        LogUtils.i(TAG, "onGetInformedConsentsSuccess informedConsents " + informedConsents);
        String localInformedConsents = SpUtils.getString(
                "LocalInformedConsents",
                ""
        );
        // With nothing stored yet, the downloaded consents always go to the dialog.
        if (TextUtils.isEmpty(localInformedConsents)) {
            applyInformedConsents(informedConsents);
        } else {
            // 查询本地存储InformedConsent
            List<InformedConsent> localConsents = ConsentJson.parseConsents(
                    localInformedConsents
            );
            // Both lists need at least two entries. Example: local versions 3 and 2 against remote
            // 3 and 3 fails on the second pair, so the dialog is shown again.
            if (localConsents.get(0).getVersion() >= informedConsents.get(0).getVersion() &&
                localConsents.get(1).getVersion() >= informedConsents.get(1).getVersion()) {
                routeToNext();
            } else {
                applyInformedConsents(informedConsents);
            }
        }
    }

    private void applyInformedConsents(List<InformedConsent> informedConsents) {
        this.informedConsents = informedConsents;
        hideLoading();
        // 展示隐私政策,服务条款与隐私政策
        ConsentManager.getInstance().saveConsents(informedConsents);
        privacyStep = 1;
        showPrivacy();
    }

    private void showPrivacy() {
        LogUtils.i(TAG, " showPrivacy Thread " + Thread.currentThread());
        // Posting keeps the dialog on the UI thread whichever thread called showPrivacy.
        runOnUiThread(() -> updatePrivacyText());
    }

    private void updatePrivacyText() {
        // 隐私弹框（含加入产品体验改进计划的勾选），同意与取消同闪屏隐私面板
        DialogFactory.showPrivacyDialog(this, v -> onClickPrivacy(findViewById(R.id.tv_confirm)), informedConsents,
                v -> onClickPrivacy(findViewById(R.id.tv_cancel)));
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClickPrivacy(View view) {
        if (view.getId() == R.id.tv_cancel) {
            // Cancel closes the splash without storing agreement or consents.
            finish();
        }
        if (view.getId() == R.id.tv_confirm) {
            privacyLayout.setVisibility(View.GONE);
            SpUtils.put("is_agree", true);
            // This stored JSON is what showConsentList and checkLocalConsents compare against
            // later.
            SpUtils.put("LocalInformedConsents", new Gson().toJson(informedConsents));
            ConsentManager.getInstance().commit();
            // After a fresh download the sign-in check restarts; otherwise the user info is
            // uploaded and onUploadSuccess or onUploadFailed continues.
            if (privacyStep == 1) {
                goAfterIntro();
                hasShownPrivacy = true;
            } else {
                LogUtils.i(TAG, "onClickPrivacy");
                // 用户数据更新到服务端
                protocolPresenter.loadUserInfo(userInfo);
            }
        }
    }

    private void goAfterIntro() {
        // 查询是否签署该项目
        checkSignIn();
    }

    @Override
    public void showConsentDetail(String errorMsg, String errorCode) {
        boolean isAgree = SpUtils.getBoolean("is_agree", false);
        LogUtils.i(
            TAG, "onGetInformedConsentsFail errorMsg "
                + errorMsg
                + " type "
                + errorCode
                + " isAgree "
                + isAgree + " isSigned " + isSigned
        );
        // Error codes listed in ReLoginHelper.loginErrorCodes send users who agreed before to
        // login and others to product intro; any other error continues with routeToNext.
        if (ReLoginHelper.loginErrorCodes.contains(errorCode)) {
            routeByAgreement(isAgree);
        } else {
            routeToNext();
        }
    }

    private void routeByAgreement(boolean isAgreed) {
        if (isAgreed) {
            goToLogin();
        } else {
            goToProductIntro();
        }
    }

    /**
     * 根据isSign状态，跳转页面。
     */
    private void routeToNext() {
        // extras is rebuilt on each call. Signed users without user info or without join_study go
        // to product intro when login_reigit is set, otherwise to login; joined users go to the
        // main screen when offline or to the account check when online.
        extras = new Bundle();
        extras.putBoolean("isHasShow", hasShownPrivacy);
        if (isSigned) {
            userInfo = ConsentManager.getInstance().getUserInfo();
            boolean isJoinStudy = SpUtils.getBoolean("join_study", false);
            LogUtils.i(TAG, "switch2Next isSigned " + isSigned + " join " + isJoinStudy + " bean " + userInfo);
            if (userInfo == null || !isJoinStudy) {
                boolean is_regist = SpUtils.getBoolean("login_reigit", false);
                if (is_regist) {
                    long current = System.currentTimeMillis();
                    // 闪屏Logo的闪烁时间为500毫秒
                    if ((current - startTime) < 500) {
                        mLogo.postDelayed(this::goToProductIntro, 500);
                    } else {
                        goToProductIntro();
                    }
                } else {
                    goToLogin();
                }
            } else {
                if (!NetworkUtils.isNetworkAvailable()) {
                    routeToMainIfOnline();
                    LogUtils.i(TAG, "onCheckSignInProject isSignIn is false " + getString(R.string.base_no_network));
                    return;
                }
                // 查询是否为试验用户
                joinStudyPresenter.loadData();
            }
        } else {
            // 未登录注册
            LogUtils.i(TAG, "switch2Next to LoginRegistActivity isSigned " + isSigned);
            goToLogin();
        }
    }

    private void goToProductIntro() {
        hideLoading();
        ActivityNavigator.startActivity(this, ProductIntroductionActivity.class, extras);
        // Finishing means back from the next screen does not return to the splash.
        finish();
    }

    private void goToLogin() {
        // 闪屏Logo的闪烁时间为500毫秒
        if ((System.currentTimeMillis() - startTime) < 500) {
            mLogo.postDelayed(this::startLoginActivity, 500);
        } else {
            startLoginActivity();
        }
    }

    private void startLoginActivity() {
        hideLoading();
        ActivityNavigator.startActivity(this, LoginRegistActivity.class, extras);
        finish();
    }

    @Override
    public void onSuccess() {
        unregisterHealth();
        // After session login, stored consents decide whether the privacy dialog or the main
        // screen comes next.
        checkLocalConsents();
    }

    private void routeToMainIfOnline() {
        // 闪屏Logo的闪烁时间为500毫秒
        if ((System.currentTimeMillis() - startTime) < 500) {
            mLogo.postDelayed(this::startMainActivity, 500);
        } else {
            startMainActivity();
        }
    }

    // 跳转到主页
    private void startMainActivity() {
        hideLoading();
        // Overwrites the value set in routeToNext, since reaching the main screen means privacy
        // was handled.
        extras.putBoolean("isHasShow", true);
        // 从推送通知启动时，把通知的链接和参数带给主页
        startActivity(new Intent(this, MainActivity.class).setData(getIntent().getData()).putExtras(getIntent())
                .putExtra("bundle", extras));
        finish();
    }

    private void checkLocalConsents() {
        String localInformedConsents = SpUtils.getString("LocalInformedConsents", "");
        List<InformedConsent> localConsents = ConsentJson.parseConsents(localInformedConsents);
        // Valid stored consents reopen the dialog with privacyStep as it stands; otherwise the
        // main screen opens.
        if (ConsentManager.getInstance().isValid(localConsents)) {
            informedConsents = localConsents;
            showPrivacy();
        } else {
            routeToMainIfOnline();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Errors take the same path as completion and end at login.
        onComplete();
    }

    @Override
    public void onComplete() {
        unregisterHealth();
        goToLogin();
    }

    private void unregisterHealth() {
        SessionManager.getInstance().removeCallback(this);
    }

    @Override
    public void stopRefresh() {
        // A stored time of 0 means authorization was never requested, so the check below always
        // passes the first time.
        long last = SpUtils.getLong("key_scope_required_time", 0L);
        LogUtils.i(TAG, "canShowTime: " + last);
        // 距上次申请授权超过30天才再次申请
        if ((System.currentTimeMillis() - last) > 2592000000L) {
            SpUtils.put("key_scope_required_time", System.currentTimeMillis());
            List<Scope> scopeList = new ArrayList<>();
            // 运动健康
            Scope scope = new Scope("https://www.huawei.com/healthkit/extend/sport.read");
            scopeList.add(scope);
            Scope scopeC16 = new Scope("https://www.huawei.com/healthkit/extend/hearthealthsleep.read");
            scopeList.add(scopeC16);

            HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setScopeList(scopeList)
                .setAccessToken()
                .createParams();
            HuaweiIdAuthService mAuthManager = HuaweiIdAuthManager.getService(this, authParams);
            startActivityForResult(
                mAuthManager.getSignInIntent(),
                1003
            );
        } else {
            authorizeHealth();
        }
    }

    @Override
    public void onNetworkError() {
        goToLogin();
    }

    @Override
    public void stopLoadMore() {
        goToLogin();
    }

    /**
     * Back is ignored so the user cannot leave the splash mid-flow.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onUploadSuccess() {
        LogUtils.i(TAG, "onModifySuccess 更新协议成功 ");
        // Success and failure both commit the consents and continue to the main screen.
        ConsentManager.getInstance().commit();
        routeToMainIfOnline();
    }

    @Override
    public void onUploadFailed() {
        LogUtils.i(TAG, "onModifyFail 更新协议失败 ");
        ConsentManager.getInstance().commit();
        routeToMainIfOnline();
    }

    @Override
    public void showError() {
        LogUtils.i(TAG, "onSessionInValid session 失效 ");
        goToLogin();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public boolean isPermissionRequired() {
        return true;
    }

    @Override
    public boolean isSkipCheck() {
        return false;
    }

}
