/*
 * Starts an activity by class and puts an optional Bundle under the extra key "bundle"; the
 * two-argument form passes null there.
 */
package com.study.vascular.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转工具类，参数放在 intent 的 "bundle" 中
 */
public class ActivityNavigator {

    private ActivityNavigator() {
    }

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }
}
