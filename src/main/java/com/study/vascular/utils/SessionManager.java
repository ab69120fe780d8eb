/*
 * Tears down the signed-in state in two ways. loginOut ends the account session, stops polling,
 * deletes cached images, forgets paired devices and rebuilds preferences, keeping consent and
 * onboarding flags; processLoginOut follows it by opening the login screen and closing activities.
 * quitProject instead deletes all database data, clears the authentication session, keeps fewer
 * preference flags and exits the app. Both read the kept values before SpUtils.reload and write
 * them back after it, so the reads must stay ahead of that call.
 */
package com.study.vascular.utils;

import android.app.Activity;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.study.common.log.LogUtils;
import com.study.vascular.core.connect.BltDevice;
import com.study.vascular.core.connect.DeviceManager;
import com.study.vascular.core.connect.GlobalDataCenter;
import com.study.vascular.manager.ActivityStack;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.manager.PollingManager;
import com.study.vascular.network.AccountManager;
import com.study.vascular.persistence.data.DatabaseManager;
import com.study.vascular.ui.activity.LoginRegistActivity;
import com.study.vascular.ui.activity.MainActivity;

import java.util.List;

public class SessionManager {
    private static final String TAG = SessionManager.class.getSimpleName();

    public static void processLoginOut(Activity activity) {
        LogUtils.i(TAG, "processLoginOut");
        // Computed before anything is torn down. It is true when the caller is another screen
        // while MainActivity is still on the stack; in that case MainActivity is finished as well.
        boolean isSignOutAction = !(activity instanceof MainActivity)
                && ActivityStack.getInstance().isActivityAlive(MainActivity.class);

        loginOut();
        ActivityNavigator.startActivity(activity, LoginRegistActivity.class);
        if (isSignOutAction) {
            // findActivity is expected to be non-null here, because isActivityAlive returned true
            // just before.
            ActivityStack.getInstance().findActivity(MainActivity.class).finish();
        }
        activity.finish();
    }

    public static void loginOut() {
        LogUtils.i(TAG, "loginOut");
        // Fully qualified because this class shares the simple name SessionManager with the
        // manager being called.
        com.study.vascular.manager.SessionManager.getInstance().logout();
        com.study.vascular.manager.SessionManager.getInstance().clear();
        // emptyHook has an empty body, so this call has no effect.
        emptyHook();
        ConsentManager.getInstance().reset();
        PollingManager.getInstance().stopPolling();

        ImageFiles.deleteImages();
        // Runs after polling has stopped, so settings and devices are cleared only once the
        // polling manager has been told to stop.
        clearLocalSettings();

        // The logged-out flag is set only after all session data has been cleared.
        UserSession.setLoggedIn(false);
        AccountManager.getInstance().reset();
    }

    public static void quitProject() {
        LogUtils.i(TAG, "quitProject");
        emptyHook();

        com.study.vascular.manager.SessionManager.getInstance().logout();
        AccountManager.getInstance().reset();
        DatabaseManager.getInstance().deleteAllData();

        BridgeManager2.getInstance(AppConfig.appKey).
                getAuthenticationProvider().onClearSession();

        // Keeps a smaller set than clearLocalSettings: is_agree, auth_requested, AGREEMENT,
        // STATEMENT, SignedHwids and LocalInformedConsents are not written back here.
        boolean isPwvInit = SpUtils.getBoolean("pwv_init", false);
        boolean isScopeGuide = SpUtils.getBoolean("scope_guide", false);
        boolean isMaxScope = SpUtils.getBoolean("max_scope", false);
        boolean isFirstDetectResultTip = SpUtils.getBoolean("first_detect_result_tip", false);
        boolean isFirstDetectBackTip = SpUtils.getBoolean("first_detect_back_tip", false);
        boolean isFirstDetectTip = SpUtils.getBoolean("first_detect_tip", false);
        boolean hasInputPhone = SpUtils.getBoolean("has_input_phone", false);
        long delayTime = SpUtils.getLong("has_show_phone", 0L);
        SpUtils.reload();
        // isFirstInstall is forced to false and first_income to true, whatever their earlier
        // values were.
        SpUtils.getPrefs().edit()
                .putLong("has_show_phone", delayTime)
                .putBoolean("pwv_init", isPwvInit)
                .putBoolean("scope_guide", isScopeGuide)
                .putBoolean("max_scope", isMaxScope)
                .putBoolean("isFirstInstall", false)
                .putBoolean("first_income", true)
                .putBoolean("first_detect_result_tip", isFirstDetectResultTip)
                .putBoolean("first_detect_back_tip", isFirstDetectBackTip)
                .putBoolean("first_detect_tip", isFirstDetectTip)
                .putBoolean("has_input_phone", hasInputPhone)
                .apply();
        UserSession.setLoggedIn(false);
        // Exits only after the preferences edit has been applied.
        ActivityStack.getInstance().exitApp();
    }


    private static void emptyHook() {
    }

    /* 清除本地设置，保留部分标记 */
    private static void clearLocalSettings() {
        // Absent keys fall back to false, 0 or "", and those defaults are what get written back.
        boolean isAgree = SpUtils.getBoolean("is_agree", false);
        boolean isPwvInit = SpUtils.getBoolean("pwv_init", false);
        boolean isScopeGuide = SpUtils.getBoolean("scope_guide", false);
        boolean isMaxScope = SpUtils.getBoolean("max_scope", false);
        boolean isAuthRequested = SpUtils.getBoolean("auth_requested", false);
        boolean isFirstDetectResultTip = SpUtils.getBoolean("first_detect_result_tip", false);
        boolean isFirstDetectBackTip = SpUtils.getBoolean("first_detect_back_tip", false);
        boolean isFirstDetectTip = SpUtils.getBoolean("first_detect_tip", false);
        boolean hasInputPhone = SpUtils.getBoolean("has_input_phone", false);
        long delayTime = SpUtils.getLong("has_show_phone", 0L);
        int agreement = SpUtils.getInt("AGREEMENT", 0);
        int statement = SpUtils.getInt("STATEMENT", 0);
        String SignedHwids = SpUtils.getString("SignedHwids", "");
        String LocalInformedConsents = SpUtils.getString("LocalInformedConsents", "");

        SpUtils.reload();
        // Each device is removed from both GlobalDataCenter and DeviceManager, and then the
        // center's list is cleared. A null device list skips the loop.
        List<BltDevice> devices = GlobalDataCenter.getInstance().getAllDevices();
        if (devices != null) {
            for (BltDevice bltDevice : devices) {
                GlobalDataCenter.getInstance().removeDevice(bltDevice);
                DeviceManager.getInstance().removeDevice(bltDevice);
            }
        }
        GlobalDataCenter.getInstance().clearDevices();

        // Restores the saved consent, agreement and onboarding values, and forces isFirstInstall
        // to false and first_income to true.
        SpUtils.getPrefs().edit()
                .putBoolean("is_agree", isAgree)
                .putInt("AGREEMENT", agreement)
                .putInt("STATEMENT", statement)
                .putLong("has_show_phone", delayTime)
                .putBoolean("pwv_init", isPwvInit)
                .putBoolean("isFirstInstall", false)
                .putBoolean("scope_guide", isScopeGuide)
                .putBoolean("max_scope", isMaxScope)
                .putBoolean("first_income", true)
                .putBoolean("auth_requested", isAuthRequested)
                .putString("SignedHwids", SignedHwids)
                .putString("LocalInformedConsents", LocalInformedConsents)
                .putBoolean("first_detect_result_tip", isFirstDetectResultTip)
                .putBoolean("first_detect_back_tip", isFirstDetectBackTip)
                .putBoolean("first_detect_tip", isFirstDetectTip)
                .putBoolean("has_input_phone", hasInputPhone)
                .apply();
    }
}
