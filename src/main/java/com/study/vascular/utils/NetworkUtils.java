/*
 * Reports whether the device has a usable network and of what kind, using the active NetworkInfo
 * from the app-wide ConnectivityManager. When the network is unavailable it can show a two-button
 * network-error dialog. The static flag sDialogShowing allows at most one such dialog through
 * these methods: showNetworkDialog sets it, and either button's handler clears it.
 */
package com.study.vascular.utils;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.study.common.utils.Utils;
import com.study.vascular.R;
import com.obrora.extra.dialog.Dialogs;

/**
 * 网络工具类
 *
 */
public final class NetworkUtils {
    /**
     * Set only in showNetworkDialog and cleared only by the two button handlers. While it is true,
     * further showNetworkDialog calls return null.
     */
    private static boolean sDialogShowing;

    /**
     * 获取活动网络信息
     *
     * @return 活动网络信息
     */
    private static NetworkInfo getActiveNetworkInfo2() {
        ConnectivityManager connMgr = (ConnectivityManager) Utils.getApp()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // May be null when no network is active; every caller below checks for that.
        return connMgr.getActiveNetworkInfo();
    }

    /**
     * 判断网络是否可用
     *
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo2();
        // Checks only isAvailable, which is looser than isNetworkConnected's isConnected check.
        return info != null && info.isAvailable();
    }

    /**
     * 网络不可用时显示`⽹络错误`对话框
     * 
     * @param activity 显示dialog的activity
     */
    public static boolean checkNetworkAndPrompt(Activity activity) {
        // Returns true when the network is unavailable and the dialog was requested, and false
        // when the network is available.
        if (!isNetworkAvailable()) {
            showNetworkDialog(activity);
            return true;
        }
        return false;
    }

    /**
     * 显示`⽹络错误`对话框
     * 
     * @param activity 显示dialog的activity
     */
    public static DialogFragment showNetworkDialog(final Activity activity) {
        // Returns null instead of a dialog while one is already marked as showing, so callers must
        // handle a null result.
        if (sDialogShowing) {
            return null;
        }
        DialogFragment dialog = Dialogs.showTwoButtons(activity,
                activity.getString(R.string.net_exception),
                activity.getString(R.string.no_net),
                view -> openAirplaneSettings(activity, view),
                view -> resetDialogFlag(view));
        dialog.show(activity.getFragmentManager(), null);
        sDialogShowing = true;
        return dialog;
    }

    /**
     * 打开系统飞行模式设置界面
     *
     * @param view 触发动作的View
     */
    private static void openAirplaneSettings(final Activity activity, View view) {
        // Clears the flag before leaving for the settings screen so a later check can show the
        // dialog again.
        sDialogShowing = false;
        Intent intent = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
        activity.startActivity(intent);
    }

    /**
     * 默认取消对话框的处理动作
     *
     * @param view 触发动作的View
     */
    private static void resetDialogFlag(View view) {
        sDialogShowing = false;
    }

    /**
     * 判断网络是否连接
     *
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetworkInfo2();
        return info != null && info.isConnected();
    }

    /**
     * 网络类型
     */
    public enum NetworkType {
        NETWORK_WIFI,
        NETWORK_MOBILE,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    /**
     * 获取当前网络类型，未连接时为 {@link NetworkType#NETWORK_NO}
     */
    public static NetworkType getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo2();
        // A missing or unconnected network maps to NETWORK_NO before the transport type is
        // checked. Any type other than Wi-Fi or mobile gives NETWORK_UNKNOWN.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_MOBILE;
        }
        return NetworkType.NETWORK_UNKNOWN;
    }
}
