/*
 * Window tweaks: a status bar colour for an activity and a full-screen layout for a dialog.
 */
package com.study.vascular.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具类
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * 设置状态栏颜色
     *
     * @param context  所在的 Activity
     * @param colorRes 颜色资源
     */
    public static void setStatusBarColor(Context context, int colorRes) {
        // The context must be an Activity, or the cast fails; the system-bar flag is required for
        // setStatusBarColor to take effect.
        Window window = ((Activity) context).getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(context.getResources().getColor(colorRes));
    }

    /**
     * 对话框铺满全屏（含状态栏区域）
     */
    public static void setDialogFullScreen(Dialog dialog) {
        Window window = dialog.getWindow();
        // FLAG_FULLSCREEN hides the status bar and the MATCH_PARENT layout lets the dialog fill
        // that space too.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
