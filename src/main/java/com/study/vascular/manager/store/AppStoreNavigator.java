/*
 * Opens an app store listing through a market URI from the given Activity; the single process-wide
 * instance holds no state.
 */
package com.study.vascular.manager.store;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.study.common.log.LogUtils;

/**
 * 跳转应用市场中的华为运动健康页面（安装、更新或打开运动健康以完成授权）
 */
public class AppStoreNavigator {

    private static final String TAG = "AppStoreNavigator";

    private AppStoreNavigator() {
    }

    private static final class SingletonHolder {
        private static final AppStoreNavigator instance = new AppStoreNavigator();
    }

    public static AppStoreNavigator getInstance() {
        return SingletonHolder.instance;
    }

    public void jumpToAppStore(Activity activity) {
        // The market scheme is handled by whichever store app is installed; the package id is
        // fixed.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.huawei.health"));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "no app store " + e.getMessage());
        }
    }
}
