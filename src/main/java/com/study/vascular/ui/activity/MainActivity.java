/*
 * Runs the app's main screen, a four-tab host that swaps fragments in one container, attaches
 * presenters, requests a push token through TaskExecutor and checks the account once data is
 * initialised. It also drives an upload chain for locally kept measurements. Detection results are
 * queried and saved first, and a save success of type 107, an empty result list or a failed legacy
 * query moves on to day records. The syncing flag in DetectDataManager keeps one chain running at
 * a time. EventBus events, including sticky ones delivered on registration, start syncs, open
 * guide dialogs and refresh the home tab, while the wanted detect-tip popup survives onPause in
 * mStartState and is rebuilt in onStart.
 */
package com.study.vascular.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.study.common.log.LogUtils;
import com.study.common.session.RequestCallback;
import com.study.common.statistics.StatisticsReporter;
import com.study.vascular.utils.TaskExecutor;
import com.study.vascular.R;
import com.study.vascular.ServerConfig;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.core.connect.BltDevice;
import com.study.vascular.core.connect.WearApiChecker;
import com.study.vascular.manager.AppState;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.manager.DetectDataManager;
import com.study.vascular.manager.PollingManager;
import com.study.vascular.manager.SessionManager;
import com.study.vascular.manager.store.AppStoreNavigator;
import com.study.vascular.model.EventBusBean;
import com.study.vascular.model.sensor.SensorSyncManager;
import com.study.vascular.network.AccountManager;
import com.study.vascular.persistence.bean.DayDetect;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.manager.DayDetectManager;
import com.study.vascular.persistence.manager.DetectResultManager;
import com.study.vascular.ui.callback.DefaultSimpleView;
import com.study.vascular.ui.callback.DeviceGuideCallback;
import com.study.vascular.ui.callback.EntryState;
import com.study.vascular.ui.callback.LinkSpan;
import com.study.vascular.ui.contract.ContextContract;
import com.study.vascular.ui.contract.RefreshableContract;
import com.study.vascular.ui.dialog.DialogFactory;
import com.study.vascular.ui.dialog.FullScreenDialog;
import com.study.vascular.ui.guide.HealthAppSetupDialog;
import com.study.vascular.ui.fragment.DeviceFragment;
import com.study.vascular.ui.fragment.DiscoveryFragment;
import com.study.vascular.ui.fragment.GuideHealthDialog;
import com.study.vascular.ui.fragment.HomeFragment;
import com.study.vascular.ui.fragment.MineFragment;
import com.study.vascular.ui.presenter.AccountCheckPresenter;
import com.study.vascular.ui.presenter.DetectRecordPresenter;
import com.study.vascular.ui.presenter.DeviceTokenPresenter;
import com.study.vascular.ui.presenter.ExitPresenter;
import com.study.vascular.utils.ClickFilter;
import com.study.common.utils.HuaweiHealthLauncher;
import com.study.vascular.utils.NetworkUtils;
import com.study.vascular.utils.NotificationHandler;
import com.study.vascular.utils.PopupFactory;
import com.study.vascular.utils.ReLoginHelper;
import com.study.vascular.utils.SpUtils;
import com.study.vascular.utils.StatusBarUtil;
import com.study.vascular.utils.UserSession;
import com.obrora.extra.dialog.CommonDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements DeviceGuideCallback, EntryState, ContextContract.View,
        RefreshableContract.RefreshableView {

    /**
     * Keyed by the tab view id, so one id both selects the tab view and finds its fragment;
     * showFragmentById depends on initFragments having filled it in onHomeReady.
     */
    private Map<Integer, Fragment> mFragments;
    private DeviceTokenPresenter mPushPresenter;
    /**
     * mHasShown comes from the launch bundle and goes to HomeFragment; mShowGuide lets the first
     * guide dialog through and is cleared by onHomeReady or by the first guide shown;
     * mGuideDismissed is set when the unsupported-device note closes; mNoteShown keeps that note
     * to one showing.
     */
    private boolean mHasShown = false, mShowGuide = true, mGuideDismissed = false, mNoteShown = false;
    /**
     * Last value passed to showDetectProgress, replayed by onStart when mStartState is 2.
     */
    private int mPendingPosition;
    private LayoutInflater mInflater;
    private ViewGroup mDetectView;
    private GuideHealthDialog mGuideDialog;
    private BltDevice mGuideDevice;
    private RefreshableContract.RefreshablePresenter mAccountPresenter;
    private DetectRecordPresenter mDetectRecordPresenter;
    /**
     * Read from the launch bundle; the value 3 makes checkAccount go through the account presenter
     * instead of syncing at once.
     */
    private int mSwitchFrom;
    private ContextContract.Presenter mHomePresenter;
    private PopupWindow mGuidePopup;
    @BindView(R.id.lav_home_detect)
    LottieAnimationView mLavDetect;
    /**
     * mWaitingHealthCheck is set before opening the app store and lets showGuideDialog run once
     * more after mShowGuide is cleared; mNeedRefreshHome is set by event state 13 and makes
     * onResume re-show the home tab until onPause clears it.
     */
    private boolean mWaitingHealthCheck,mNeedRefreshHome;
    // 最近选中的tab
    private int mSelectedId = -1, mKeyFlag;
    /**
     * Login listener made by startUpload, kept so onDestroy can unregister it.
     */
    private com.study.vascular.ui.contract.LoginCallback uploadTask;
    /**
     * Simple class name of the fragment in view, also used as its fragment tag; switchFragment
     * skips the transaction when the target has the same tag.
     */
    private String mCurrentFragmentTag = "";
    /**
     * 0 means no popup wanted, 1 the detect tip, 2 the progress tip; onPause dismisses the popup
     * but keeps this value, so onStart can rebuild the popup.
     */
    private int mStartState = 0;
    protected FullScreenDialog mFullScreenDialog;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The notification intent is handled before stats tracking and sensor sync start.
        handleNotificationPath(getIntent());

        StatisticsReporter.getInstance().track("ENTER_HOME_PAGE");
        SensorSyncManager.getInstance().start();
    }

    /**
     * Only intents whose StartFromPushNotification extra is true reach NotificationHandler; a
     * missing extra counts as false.
     */
    private void handleNotificationPath(final Intent intent) {
        if (intent == null) {
            return;
        }

        // 当前是否通过点击推送的通知栏进入APP
        if (intent.getBooleanExtra("StartFromPushNotification", false)) {
            LogUtils.w(TAG, "handleNotificationPath  111 ");
            NotificationHandler.handleNotification(this, intent);
        }
    }

    @Override
    public void initData(final Intent intent) {
        // EventBus throws when the same subscriber registers twice, so registration is guarded;
        // registering also hands any sticky EventBusBean to onNetWorkOn right away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LogUtils.i(TAG, " myPid " + android.os.Process.myPid());
        if (intent != null) {
            // Launch options arrive in a nested "bundle" extra; without it the flags keep their
            // defaults of false and 0.
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                mHasShown = bundle.getBoolean("isHasShow");
                mKeyFlag = bundle.getInt("key_flag");
                LogUtils.i("MainActivity", "initData isHasShow " + mHasShown);
                mSwitchFrom = bundle.getInt("switch_from");
            }
        }
        UserSession.setLoggedIn(true);
        PollingManager.getInstance().stopPushPoller();

        // Presenters are attached before initHmsPush and checkAccount, which use mPushPresenter,
        // mAccountPresenter and, through syncDetectResults, mDetectRecordPresenter.
        mHomePresenter = new ExitPresenter();
        attachPresenter(mHomePresenter);
        mPushPresenter = new DeviceTokenPresenter();
        attachPresenter(mPushPresenter);
        // 同步数据逻辑
        mDetectRecordPresenter = new DetectRecordPresenter();
        attachPresenter(mDetectRecordPresenter);
        mAccountPresenter = new AccountCheckPresenter();
        attachPresenter(mAccountPresenter);

        initHmsPush();
        checkAccount();
    }

    /**
     *  账号失效判断，如果账户失效，跳转到登录页面
     */
    private void checkAccount() {
        LogUtils.i(TAG, "checkAccount mSwitchFrom " + mSwitchFrom);
        // With 3 only the account presenter's loadData runs and no sync starts here; any other
        // value syncs stored results and then checks account validity.
        if(mSwitchFrom == 3) {
            mAccountPresenter.loadData();
        }else {
            syncDetectResults();
            // 启动账号有效性检测
            AccountManager.getInstance().checkValidity(context, true,null);
        }
    }

    private void initHmsPush() {
        // HmsInstanceId.getToken is a blocking call that must not run on the main thread, so the
        // work is handed to TaskExecutor.
        TaskExecutor.instance.execute(()->{
            try {
                final AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(context);
                final String appId = config.getString("client/app_id");
                final String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                // Outside the debug environment the token is not logged at all; in debug it
                // appears only as "***" or "empty".
                if (!ServerConfig.isDebugEnv()) {
                    LogUtils.i(TAG, "initHmsPush appId " + appId + " 生产不能打印token ");
                } else {
                    LogUtils.i(TAG, "initHmsPush appId " + appId + " token "
                        + (TextUtils.isEmpty(token) ? "empty" : "***"));
                }
                // An empty token is dropped; a non-empty one is stored under push_token, passed to
                // the push presenter and saved by the polling manager.
                if (!TextUtils.isEmpty(token)) {
                    SpUtils.putString("push_token", token);
                    mPushPresenter.onResult(token);
                    PollingManager.getInstance().savePushToken();
                }
            } catch (ApiException e) {
                // A token failure is only logged and is not retried here.
                LogUtils.e(TAG, "get token failed, " + e);
            }
        });
    }

    /**
     * 同步本地保存的检测数据
     */
    private void syncDetectResults() {
        // One sync at a time, and none before initData has created the presenter that uploads (a
        // sticky network-on event is delivered while initData registers). The flag is cleared
        // where a sync ends: the day-detect paths below (empty list, query error, onSaveFail, each
        // posting EventBusBean(11)), the last day record's save, startUpload and onDestroy.
        if (mDetectRecordPresenter == null || DetectDataManager.getInstance().isSyncing()) {
            return;
        }
        DetectDataManager.getInstance().setSyncing(true);
        // Pending result keys are kept as one string joined by "_", so "a_b" yields keys a and b,
        // while an empty stored value yields one empty element and the pending query is skipped.
        final String[] detects = SpUtils.getString("DETECT_RESULT", "").split("_");
        // The pending query uses a silent callback, so its empty result or error ends there; only
        // the legacy database query below can move the chain on to day records.
        if (detects != null && !TextUtils.isEmpty(detects[detects.length - 1])) {
            // 有未保存的文件
            DetectDataManager.getInstance().queryDetectResults(detects, new DetectResultCallback(this, true));
        }
        // 同步数据库中的检测报告
        DetectResultManager.getInstance().queryLegacyAsync(new DetectResultCallback(this));
    }

    /**
     * The weak reference keeps the activity collectable while a query runs; a silent instance only
     * saves results, while a non-silent one also goes on to day records when the list is empty or
     * the query fails.
     */
    private static class DetectResultCallback implements ResultCallback<List<DetectResult>> {

        private final WeakReference<MainActivity> activityRef;
        private boolean silent = false;

        public DetectResultCallback(final MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public DetectResultCallback(final MainActivity activity, final boolean silent) {
            activityRef = new WeakReference<>(activity);
            this.silent = silent;
        }

        @Override
        public void onSuccess(final List<DetectResult> detectResults) {
            if (activityRef == null) {
                return;
            }

            MainActivity mainActivity = activityRef.get();
            if (mainActivity == null) {
                return;
            }
            mainActivity.handleDetectResults(detectResults, silent);
        }

        @Override
        public void onError(final Throwable e) {
            if (silent) {
                return;
            }

            if (activityRef == null) {
                return;
            }

            MainActivity mainActivity = activityRef.get();
            if (mainActivity == null) {
                return;
            }
            // A failed legacy query still moves on to day records, so a detection-result error
            // does not hold back their upload.
            mainActivity.syncDayDetects();
        }
    }

    private void handleDetectResults(final List<DetectResult> detectResults,
        final boolean silent) {
        // With nothing to save, silent callers stop, and the legacy path goes straight to day
        // records.
        if (detectResults == null || detectResults.isEmpty()) {
            if (silent) {
                return;
            }

            LogUtils.i(TAG, " handDetectResultSuccess times no DetectResult");
            syncDayDetects();
            return;
        }

        for (final DetectResult result : detectResults) {
            // The second argument is true for the last element as found by indexOf; with three
            // distinct results, only the third is saved with true.
            mDetectRecordPresenter.saveDetectResult(result, detectResults.indexOf(result) == detectResults.size() - 1);
        }
    }

    @Override
    public void onHomeReady() {
        // The fragments must exist before showFragmentById looks them up.
        initFragments();
        showFragmentById(R.id.content_rb_home);
        mLavDetect.setAnimation("home_detect.json");
        // With mShowGuide cleared, a later device event opens the guide dialog only while
        // mWaitingHealthCheck is set.
        mShowGuide = false;
        // Key flag 1 shows the full-screen detect guide; initFullScreenDialog runs first because
        // showDetectGuide uses mFullScreenDialog.
        if (mKeyFlag == 1) {
            initFullScreenDialog();
            showDetectGuide();
        }
    }

    private void showFragmentById(final int containerViewId) {
        // switchFragment runs before selectTab because it hides the fragment stored under the old
        // mSelectedId, which selectTab then overwrites.
        switchFragment(mFragments.get(containerViewId));
        selectTab(findViewById(containerViewId));
    }

    private void switchFragment(final Fragment fragment) {
        // The status bar colour is set per fragment type even when that fragment is already shown;
        // DeviceFragment gets the current guide device as an argument on each switch, null when
        // there is none.
        if (fragment instanceof MineFragment) {
            StatusBarUtil.setStatusBarColor(this, R.color.mine_bg);
        } else if (fragment instanceof DeviceFragment) {
            StatusBarUtil.setStatusBarColor(this, R.color.color_home_bg);
            Bundle bundle = new Bundle();
            bundle.putParcelable("guide_device", mGuideDevice);
            fragment.setArguments(bundle);
        }else {
            StatusBarUtil.setStatusBarColor(this, R.color.title);
        }
        final String tag = fragment.getClass().getSimpleName();
        // Re-selecting the fragment in view commits nothing.
        if (mCurrentFragmentTag.equals(tag)) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // -1 means no tab is shown yet, so the first switch hides nothing.
        if (mSelectedId != -1) {
            transaction.hide(mFragments.get(mSelectedId));
        }
        // Each fragment is added once under its class-name tag and afterwards only hidden or
        // shown, so its state is kept across tab switches.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.container, fragment, tag);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost of losing it if the activity is restored.
        transaction.commitAllowingStateLoss();
        mCurrentFragmentTag = tag;
    }

    private void selectTab(final View view) {
        int viewId = view.getId();
        // Choosing the current tab changes nothing; otherwise the old tab view is unselected and
        // the new id recorded.
        if (mSelectedId == viewId) {
            return;
        }
        view.setSelected(true);
        if (mSelectedId != -1) {
            findViewById(mSelectedId).setSelected(false);
        }
        mSelectedId = viewId;
    }

    private void initFragments() {
        // Holds one fragment per bottom tab; HomeFragment gets mHasShown and whether the key flag
        // is 1.
        mFragments = new HashMap<>(4);
        final HomeFragment homeFragment = HomeFragment.newInstance(mHasShown, mKeyFlag == 1);
        mFragments.put(R.id.content_rb_home, homeFragment);

        final DiscoveryFragment discoveryFragment = new DiscoveryFragment();
        mFragments.put(R.id.content_rb_discovery, discoveryFragment);

        final DeviceFragment deviceFragment = new DeviceFragment();
        mFragments.put(R.id.content_rb_devices, deviceFragment);

        final MineFragment mineFragment = new MineFragment();
        mFragments.put(R.id.content_rb_mine, mineFragment);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> permissions) {
        // Denied permissions leave the user on the devices tab.
        showContent();
    }

    @Override
    public void showContent() {
        selectDevicesTab(null);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Popups are dismissed in onPause, so the wanted tip or progress popup is rebuilt here
        // from mStartState.
        if (mStartState == 1) {
            showDetectTip();
        }
        if (mStartState == 2) {
            showDetectProgress(mPendingPosition);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    private void initFullScreenDialog(){
        LogUtils.i(TAG, "initFullScreenDialog");
        // An existing dialog is reused, so repeated calls never create a second one.
        if(mFullScreenDialog == null){
            mFullScreenDialog = new FullScreenDialog(this);
        }else {
            LogUtils.i(TAG, "mFullScreenDialog is not null");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mLavDetect != null) {
            mLavDetect.playAnimation();
        }

        // Set by event state 13 and cleared in onPause, so the home tab is re-shown on resume
        // until the next pause.
        if(mNeedRefreshHome){
            refreshHomeFragment();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mNeedRefreshHome = false;
        if (mLavDetect != null) {
            mLavDetect.clearAnimation();
        }
        // Dismisses any tip popup while mStartState stays, letting onStart show it again.
        onFinish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 201 with result 100 only logs, request 180 with result 100 opens the devices
        // tab, and other pairs do nothing here.
        if (requestCode == 201 && resultCode== 100){
            LogUtils.i(TAG, "onActivityResult");
            return;
        }
        if (requestCode == 180 && resultCode == 100) {
            selectDevicesTab(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        return true;
    }

    private void selectDevicesTab(final View view) {
        showFragmentById(R.id.content_rb_devices);
    }

    @OnClick({R.id.content_rb_home, R.id.content_rb_discovery, R.id.content_rb_devices, R.id.content_rb_mine,
        R.id.begin_detect, R.id.lav_home_detect})
    public void onViewClicked(View view) {
        // ClickFilter drops repeated clicks on the same view.
        if (ClickFilter.getInstance().isRepeatedClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.content_rb_home:
            case R.id.content_rb_discovery:
            case R.id.content_rb_devices:
            case R.id.content_rb_mine:
                showFragmentById(view.getId());
                break;

            case R.id.begin_detect:
            case R.id.lav_home_detect:
                // Starting a detection clears the wanted popup state and dismisses the popup
                // before the wearable API check, whose code arrives in onCheckApiResult.
                mStartState = 0;
                onFinish();
                WearApiChecker.getInstance().checkApi(this::onCheckApiResult);
                break;
        }
    }

    private void onCheckApiResult(final int code) {
        LogUtils.i(TAG, "checkApi code: " + code);
        // With code 0 and a device connected, the health app setup dialog opens; with no device,
        // the user goes to the app store unless max_scope is stored as true, in which case a
        // dialog offers the devices tab; any non-zero code goes to showApiError.
        if (code == 0) {
            if (AppState.isDeviceConnected()) {
                new HealthAppSetupDialog(context).showDialog();
            } else {
                if(!SpUtils.getBoolean("max_scope", false)) {
                    // Lets showGuideDialog run once more on the next device event that carries an
                    // identifier.
                    mWaitingHealthCheck = true;
                    AppStoreNavigator.getInstance().jumpToAppStore(this);
                } else {
                    DialogFactory.showDeviceUnconnected(this, this::selectDevicesTab);
                }
            }
        } else {
            showApiError(code);
        }
    }

    private void showApiError(int code) {
        // 1002 shows a toast; -2 and 1004 share a dialog whose positive button opens the health
        // app; any other code shows nothing.
        switch (code) {
            case 1002:
                showToast(R.string.toast_no_health_app);
                break;

            case -2:
            case 1004:
                new CommonDialog.Builder(this).setTitle(R.string.hint)
                    .setMessage(R.string.toast_healthapp_version_error).setPositiveListener(this::openHealthAppStore)
                    .build().show(getFragmentManager(), TAG);
                break;
        }
    }

    private void openHealthAppStore(View view) {
        HuaweiHealthLauncher.launchHuaweiHealth(this);
    }

    /** 显示检测引导 **/
    private void showDetectGuide() {
        // Requires mFullScreenDialog to be set by initFullScreenDialog beforehand.
        mFullScreenDialog.create();
        StatusBarUtil.setDialogFullScreen(mFullScreenDialog);
        mFullScreenDialog.show();
        mInflater = getLayoutInflater();
        mDetectView = (RelativeLayout) mInflater.inflate(R.layout.guide_layout_detect, null);
        mFullScreenDialog.setContentView(mDetectView);
        mFullScreenDialog.setCancelable(true);
        mFullScreenDialog.setCanceledOnTouchOutside(true);
        RelativeLayout rlBluer = mDetectView.findViewById(R.id.rl_bg_blur);
        // Only a tap on the blurred background runs onDetectGuideClick; cancelling the dialog
        // another way leaves the status bar colour and mKeyFlag unchanged.
        rlBluer.setOnClickListener(this::onDetectGuideClick);
        // 设置背景蒙层颜色
        StatusBarUtil.setStatusBarColor(this, R.color.alpha_bg);
    }

    private void onDetectGuideClick(final View v) {
        StatusBarUtil.setStatusBarColor(this, R.color.bg_white);
        mFullScreenDialog.dismiss();
        // mKeyFlag drops to 0 first because showDetectTip builds the tip only when the flag is not
        // 1; the tip follows 300 ms later on the main thread.
        mKeyFlag = 0;
        EventBusBean.post(16);
        Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe(aLong -> showDetectTip());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNetWorkOn(EventBusBean eventBusBean) {
        LogUtils.i(TAG, "onNetWorkOn bean " + eventBusBean.getState());
        // Each state is checked on its own: 8 starts a sync, 12 handles the device attached to the
        // event, 13 marks the home tab for refresh on resume, and 10 re-shows the home tab unless
        // first_detect_back_tip is stored as true.
        if (eventBusBean.getState() == 8) {
            LogUtils.i(TAG, "onNetWorkOn  NETWORK_ON ");
            syncDetectResults();
        }
        if (eventBusBean.getState() == 12) {
            // 若没有支持运动健康设备提示
            BltDevice device = (BltDevice) eventBusBean.getObject();
            // An empty or null identifier before the note is dismissed opens the
            // unsupported-device note at most once, because mNoteShown is set before the dialog is
            // built.
            if ((device.getDeviceIdentify() == null || device.getDeviceIdentify().isEmpty()) && !mGuideDismissed) {
                if (mNoteShown) {
                    return;
                }
                mNoteShown = true;
                new CommonDialog.Builder(this).setTitle(R.string.note).setSpannableMessage(buildHealthAppNote())
                    .setPositiveListener(this::onGuideDialogClick)
                    .setOnDismissListener(this::onNoteDismiss)
                    .build().show(getFragmentManager(), TAG);
            } else {
                // A null identifier or the literal text "null" means no device. In that case the
                // guide device is cleared and any open guide dialog is dismissed.
                if (device.getDeviceIdentify() == null || device.getDeviceIdentify().equals("null")) {
                    LogUtils.i(TAG,"运动健康未连接任何设备");
                    mGuideDevice = null;
                    if(mGuideDialog != null){
                        mGuideDialog.dismiss();
                    }
                } else {
                    // Reached with a real identifier, or with an empty one once the note has been
                    // dismissed.
                    showGuideDialog(device);
                }
            }
            // Removing the sticky event keeps it from being delivered again on a later
            // registration.
            EventBus.getDefault().removeStickyEvent(eventBusBean);
        }

        if(eventBusBean.getState() == 13){
            mNeedRefreshHome = true;
        }
        if (eventBusBean.getState() == 10) {
            LogUtils.i(TAG,"onQureyData UPDATE_HOME_DATA ");
            if(SpUtils.getBoolean("first_detect_back_tip", false))
                return;

            refreshHomeFragment();
        }
    }

    private void onGuideDialogClick(View view) {
        HuaweiHealthLauncher.launchHuaweiHealth(this);
    }

    private void onNoteDismiss(DialogInterface dialog) {
        mGuideDismissed = true;
    }

    private SpannableString buildHealthAppNote() {
        String message = getString(R.string.toast_healthapp_device_not_support);
        SpannableString spannableString = new SpannableString(message);
        // The last 11 characters of the note become a link to ShowSupportDeviceActivity coloured
        // with colorAccent; for a 40-character message that is characters 29 to 39.
        spannableString.setSpan(new LinkSpan() {

            @Override
            public void onClick(@NonNull final View widget) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, ShowSupportDeviceActivity.class));
            }
        }, message.length() - 11, message.length(), 34);
        int color = getResources().getColor(R.color.colorAccent);
        spannableString.setSpan(new ForegroundColorSpan(color), message.length() - 11, message.length(), 34);

        return spannableString;
    }

    private void refreshHomeFragment() {
        showFragmentById(R.id.content_rb_home);
    }

    @Subscribe
    public void onDeviceEvenThread(BltDevice bltDevice) {
        LogUtils.i(TAG, "onDeviceEvenThread state:" + bltDevice.getDeviceConnectState());
        if (bltDevice.getDeviceConnectState() == 2) {
            if (mGuideDialog != null) {
                mGuideDialog.dismiss();
            }

            if (mGuideDevice != null) {
                mGuideDevice = null;
            }
        }
    }

    private void showGuideDialog(final BltDevice bltDevice) {
        // Runs only while mShowGuide or mWaitingHealthCheck is set, and clears both, so each flag
        // allows one showing.
        if (!mShowGuide && !mWaitingHealthCheck) {
            return;
        }

        mGuideDevice = bltDevice;
        mShowGuide = false;
        mWaitingHealthCheck = false;
        // One dialog instance is reused and keeps the device it was first built with, while
        // mGuideDevice takes the newest device for DeviceFragment.
        if (null == mGuideDialog) {
            mGuideDialog = new GuideHealthDialog(bltDevice);
            mGuideDialog.show(getSupportFragmentManager(), "GuideHealthDialog");
        } else {
            if (!mGuideDialog.isVisible()) {
                mGuideDialog.show(getSupportFragmentManager(), "GuideHealthDialog");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the exit presenter, and the default back handling is not called.
        mHomePresenter.start((Context) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(uploadTask != null) {
            uploadTask.unregister();
        }
        // Clearing the shared syncing flag lets a later screen start a sync even if this one
        // stopped mid-chain.
        DetectDataManager.getInstance().setSyncing(false);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveSuccess(int type) {
        LogUtils.i(TAG,"onSaveSuccess goal " + type);
        // Only type 107 moves the chain on to day records; other types are just logged.
        if (type == 107){
            syncDayDetects();
        }
    }

    private void syncDayDetects() {
        // Pending day keys are joined by a double underscore, unlike the single one used for
        // detection results.
        final String[] detects = SpUtils.getString("DAY_DETECT", "").split("__");
        if (detects != null && !TextUtils.isEmpty(detects[detects.length - 1])) {
            // 有未保存的文件
            LogUtils.i(TAG," saveDayData keys[keys.length - 1] is not null ");
            // Silent like the pending result query; the legacy query below decides whether the
            // chain ends.
            DetectDataManager.getInstance().queryDayDetects(detects, new DayDetectCallback(this, true));
        }
        // 同步数据库中的每日检测记录
        DayDetectManager.getInstance().queryLegacyAsync(new DayDetectCallback(this));
    }

    /**
     * Follows the same weak-reference pattern as DetectResultCallback, except that a non-silent
     * error ends the chain by clearing the syncing flag and posting EventBusBean(11).
     */
    private static class DayDetectCallback implements ResultCallback<List<DayDetect>> {

        private boolean silent = false;
        private final WeakReference<MainActivity> activityRef;

        public DayDetectCallback(final MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public DayDetectCallback(final MainActivity activity, final boolean silent) {
            activityRef = new WeakReference<>(activity);
            this.silent = silent;
        }

        @Override
        public void onSuccess(final List<DayDetect> dayDetects) {
            if (activityRef == null) {
                return;
            }

            MainActivity mainActivity = activityRef.get();
            if (mainActivity == null) {
                return;
            }
            mainActivity.handleDayDetects(dayDetects, silent);
        }

        @Override
        public void onError(final Throwable e) {
            if (silent) {
                return;
            }

            LogUtils.i("MainActivity", " 如果此时退出登录， 卸载，可能导致数据丢失");
            DetectDataManager.getInstance().setSyncing(false);
            EventBus.getDefault().post(new EventBusBean(11));
        }
    }

    private void handleDayDetects(final List<DayDetect> dayDetects, final boolean silent) {
        // With nothing to save, a non-silent caller ends the chain the same way a query error
        // does.
        if (dayDetects == null || dayDetects.isEmpty()) {
            if (silent) {
                return;
            }

            LogUtils.i(TAG, " handDayDetectSuccess times no DayDetect");
            DetectDataManager.getInstance().setSyncing(false);
            EventBus.getDefault().post(new EventBusBean(11));
            return;
        }

        for (final DayDetect detect : dayDetects) {
            // As with saveDetectResult, the last day record found by indexOf is saved with true.
            mDetectRecordPresenter.saveDayDetect(detect, dayDetects.indexOf(detect) == dayDetects.size() - 1);
        }
    }

    @Override
    public void onSaveFail(int type) {
        LogUtils.e(TAG, "onSaveFail 如果此时退出登录， 卸载，可能导致数据丢失");
        // Any save failure ends the chain, whatever its type.
        DetectDataManager.getInstance().setSyncing(false);
        EventBus.getDefault().post(new EventBusBean(11));
    }

    @Override
    public void startUpload(int type) {
        // 等待登录成功后开始同步: this sync ends here, and the login's success starts a new one.
        DetectDataManager.getInstance().setSyncing(false);
        // The listener unregisters itself on success and starts a fresh sync, which can run
        // because the flag was cleared above.
        uploadTask = new com.study.vascular.ui.contract.LoginCallback(this) {
            @Override
            public void onSuccess() {
                MainActivity.this.uploadTask.unregister();
                LogUtils.i(MainActivity.this.TAG, "ParseUser 登录成功 mUploadState ");
                MainActivity.this.syncDetectResults();
            }
        };
        uploadTask.register();
    }

    @Override
    public void showDetectTip() {
        mStartState = 1;
        // mStartState is set even when no popup is built, so onStart can build it later; no popup
        // is built while one exists or while the full-screen guide is pending.
        if (mGuidePopup == null && mKeyFlag != 1) {
            mGuidePopup = PopupFactory.createDetectTip(this, mLavDetect);
        }
    }

    @Override
    public void showDetectProgress(int progress) {
        // Kept so onStart can rebuild the progress popup with the same value.
        mPendingPosition = progress;
        mStartState = 2;
        if (mGuidePopup == null) {
            mGuidePopup = PopupFactory.createProgressTip(this, mLavDetect, progress);
        }
    }

    @Override
    public void onFinish() {
        if (mGuidePopup != null && mGuidePopup.isShowing()) {
            mGuidePopup.dismiss();
            // Dropping the reference lets showDetectTip or showDetectProgress build a new popup.
            mGuidePopup = null;
        }
    }

    @Override
    public void onError() {
        // Resetting to 0 keeps onStart from restoring a popup.
        mStartState = 0;
    }

    /**
     * Listener that stopRefresh hands to SessionManager; every outcome first removes it from
     * SessionManager, and the weak reference lets the activity be collected while the login runs.
     */
    private static class LoginCallback implements RequestCallback {
        private static final String TAG = MainActivity.class.getSimpleName() + "$LoginCallback";

        private final WeakReference<MainActivity> activityRef;

        public LoginCallback(final MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess() {
            LogUtils.i(TAG, "onLoginSuccess ParseUser登录成功");
            unregisterListener();
            // 标记已登录状态
            SpUtils.putBoolean("login_reigit", true);
            MainActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            activity.handleLoginSuccess();
        }

        @Override
        public void onError(final Throwable e) {
            LogUtils.e(TAG, "onLoginError ParseUser登录失败，" + Log.getStackTraceString(e));
            unregisterListener();
            notifyAccountInvalid();
        }

        @Override
        public void onComplete() {
            // Completion without success is treated like an error and leads to stopLoadMore.
            LogUtils.e(TAG, "onLoginCancel ParseUser登录取消");
            unregisterListener();
            notifyAccountInvalid();
        }

        private void notifyAccountInvalid() {
            MainActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            activity.stopLoadMore();
        }

        private void unregisterListener() {
            LogUtils.i(TAG, "unregisterListener");
            SessionManager.getInstance().removeCallback(this);
        }
    }


    public void handleLoginSuccess() {
        LogUtils.i(TAG, "onLoginSuccess");
        // In this callback onComplete means the study id is trusted and starts a sync, while
        // onStart means it is not and leads to the re-login path.
        ConsentManager.getInstance().checkTrusted(ConsentManager.getInstance().getUserStudyId(), new DefaultSimpleView() {

            @Override
            public void onComplete() {
                LogUtils.i(MainActivity.this.TAG, "onValid 账号可信");
                MainActivity.this.syncDetectResults();
            }

            @Override
            public void onStart() {
                LogUtils.i(MainActivity.this.TAG, "onInValid 账号不可信");
                MainActivity.this.stopLoadMore();
            }
        });
    }

    @Override
    public void stopRefresh() {
        LogUtils.i(TAG, "onValid  ");
        // Without network nothing happens; otherwise validity is checked, and the nested
        // LoginCallback is set as the session listener before login starts so it receives the
        // outcome.
        if (NetworkUtils.isNetworkAvailable()) {
            // 检查账号有效性
            AccountManager.getInstance().checkValidity(context, true, null);
            SessionManager.getInstance().setCallback(new LoginCallback(this));
            SessionManager.getInstance().withSession(AccountManager.getInstance().getUserSessionInfo()).login();
        }
    }

    @Override
    public void stopLoadMore() {
        LogUtils.i(TAG, "onInValid");
        if (NetworkUtils.isNetworkAvailable()) {
            // runOnUiThread lets callbacks from other threads reach the UI; the re-login prompt is
            // shown only when the network is up.
            runOnUiThread(this::navigateToLogin);
        }
    }

    private void navigateToLogin() {
        ReLoginHelper.showReLoginIfNeeded(this);
    }
}
