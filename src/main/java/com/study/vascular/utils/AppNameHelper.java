/*
 * Builds display text around the health app: its installed label when the package is found,
 * otherwise a string resource; a pairing prompt built from that name; and a masked phone number.
 */
package com.study.vascular.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.study.vascular.R;

/**
 * 运动健康App名称及用户信息展示文字
 */
public class AppNameHelper {

    private static final String HEALTH_PACKAGE = "com.huawei.health";

    private AppNameHelper() {
    }

    /**
     * 运动健康App的名称：已安装时取其应用名，否则取默认名称
     */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // A missing package throws NameNotFoundException, which the catch turns into the
            // default name.
            ApplicationInfo info = pm.getApplicationInfo(HEALTH_PACKAGE, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return context.getString(R.string.health_app_name);
        }
    }

    /**
     * 提示在运动健康App中配对该类设备，如 "请在华为运动健康App中配对HUAWEI WATCH GT 2 Pro，"
     *
     * @param filterName 设备名关键字
     */
    public static String getAppName(Context context, String filterName) {
        return context.getString(R.string.pair_in_health_app, getAppName(context), filterName);
    }

    /**
     * 手机号中间四位以*号显示，如 138****5678；不足11位的原样返回
     */
    public static String formatPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11) {
            return phoneNumber;
        }
        // The four digits before the last four are masked. "13812345678" (11 digits) gives end 7
        // and "138****5678"; "8613812345678" (13 digits) gives end 9 and "86138****5678".
        int end = phoneNumber.length() - 4;
        return phoneNumber.substring(0, end - 4) + "****" + phoneNumber.substring(end);
    }
}
