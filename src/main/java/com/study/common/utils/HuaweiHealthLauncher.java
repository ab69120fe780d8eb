/*
 * Sends the user into a health app: a deep link when AppVersionUtils accepts the installed
 * version, otherwise a dialog whose button opens the store page for that package. launchApp starts
 * any package through its launch intent when isAppInstalled finds it, and shows a toast instead
 * when it does not.
 */
package com.study.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.study.common.R;
import com.study.common.log.LogUtils;
import com.obrora.extra.dialog.Dialogs;

/**
 * 华为运动健康相关跳转
 */
public class HuaweiHealthLauncher {

    private static String TAG = "HuaweiHealthLauncher";

    private HuaweiHealthLauncher() {
    }

    public static void openHuaweiHealth(Context context) {
        String uri = "huaweischeme://healthapp/basicHealth?healthType=11&from=hearthealth";
        // Device type 1 is linked with healthType=12; every other type uses 11.
        if (1 == DeviceTypeUtils.getDeviceType()) {
            uri = "huaweischeme://healthapp/basicHealth?healthType=12&from=hearthealth";
        }
        LogUtils.i(TAG, "uri:" + uri);

        Intent intent = new Intent(Intent.ACTION_VIEW);

        Uri content_url = Uri.parse(uri);
        intent.setData(content_url);

        // An absent app yields an empty version, which fails the check and leads to the dialog.
        boolean isSupport = AppVersionUtils.isHealthVersionSupported();
        if (isSupport) {
            LogUtils.d(TAG, "开始跳转" + uri);
            context.startActivity(intent);
        } else {
            // This branch needs context to be an Activity; any other Context makes the cast throw
            // ClassCastException.
            Activity activity = (Activity) context;
            Dialogs.showMessageRes(
                    context
                    , R.string.note
                    , R.string.not_install_huawei_health
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Uri uri = Uri.parse("market://details?id=com.huawei.health");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // If no app can handle the store URI, the exception is caught and the
                            // click does nothing further.
                            try {
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }).show(activity.getFragmentManager(), "not_install_huawei_health");
        }
    }

    public static void launchHuaweiHealth(Context context) {
        launchApp(context, "com.huawei.health");
    }

    public static void launchApp(Context context, String pkg) {
        // Checking first means a missing package gets the toast instead of a launch-intent lookup.
        if (isAppInstalled(context, pkg)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, R.string.huawei_health_is_not_install, Toast.LENGTH_LONG).show();
            LogUtils.w(TAG, "not install huawei health");
        }
    }


    /**
     * A NameNotFoundException from getPackageInfo means the package is absent and gives false.
     */
    public static boolean isAppInstalled(Context context, String pkg) {
        boolean installed = false;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(pkg, 0);
            installed = info != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            installed = false;
        }
        return installed;
    }
}
