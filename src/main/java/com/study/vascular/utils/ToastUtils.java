/*
 * Shows short toasts through the application context, so no activity is needed; the resource form
 * resolves the string first.
 */
package com.study.vascular.utils;

import android.widget.Toast;

import com.study.common.utils.Utils;

/**
 * Toast 工具类
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(Utils.getApp().getString(resId));
    }
}
