/*
 * Reads the installed version names of two fixed packages through PackageManager and tests them
 * against fixed minimums. isVersionAtLeast splits versions on dots and compares them segment by
 * segment, as integers when both segments are digits and as strings otherwise. The health check
 * picks its minimum by device type and by whether the version carries a -wearBeta suffix.
 */
package com.study.common.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.study.common.log.LogUtils;

public class AppVersionUtils {
    public static String getHwidVersion() {
        String version = "";

        PackageManager pm = Utils.getApp().getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo("com.huawei.hwid", 0);
            if (info == null) {
                return version;
            }
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }

        return version;
    }

    public static boolean isHealthVersionSupported() {
        boolean isSupported = false;
        //运动健康版本号
        String version = getHealthVersion();
        LogUtils.i("AppVersionUtils", "运动健康版本号：" + version);

        // Device type 1 gets higher minimums than other types, and a -wearBeta build is held to
        // its own beta minimum.
        if (1 == DeviceTypeUtils.getDeviceType()) {
            if (version.contains("-wearBeta")) {
                isSupported = isVersionAtLeast("11.0.4.005-wearBeta", version);
            } else {
                isSupported = isVersionAtLeast("11.0.3.505", version);
            }
        }else {
            if (version.contains("-wearBeta")) {
                isSupported = isVersionAtLeast("11.0.2.007-wearBeta", version);
            } else {
                isSupported = isVersionAtLeast("11.0.1.507", version);
            }
        }

        return isSupported;
    }

    public static boolean isVersionAtLeast(String minVersion, String softVersion) {
        boolean isSupport = false;
        if (TextUtils.isEmpty(minVersion)) {
            return true;
        }

        String[] minVersionArr = minVersion.split("\\.");
        String[] softVersionArr = softVersion.split("\\.");

        LogUtils.i("AppVersionUtils", "minVersionArray:" + new Gson().toJson(minVersionArr));
        LogUtils.i("AppVersionUtils", "softVersionArray:" + new Gson().toJson(softVersionArr));

        int len = Math.min(softVersionArr.length, minVersionArr.length);
        for (int i = 0; i < len; i++) {
            if (softVersionArr[i].equals(minVersionArr[i])) {
                if (i == len - 1) {
                    isSupport = true;
                    break;
                } else {
                    continue;
                }
            } else {
                String source = softVersionArr[i];
                String target = minVersionArr[i];
                // Digit-only segments compare as integers so that 10 ranks above 9; a digit run
                // too large for int makes Integer.valueOf throw NumberFormatException.
                if (isNumeric(source) && isNumeric(target)) {
                    int softValue = Integer.valueOf(source);
                    int minValue = Integer.valueOf(target);
                    isSupport = softValue >= minValue;
                } else {
                    // Mixed segments compare lexicographically: "010-wearBeta" against
                    // "007-wearBeta" differs at the second character, where '1' is above '0', so
                    // the result is true.
                    isSupport = source.compareTo(target) >= 0;
                }
                break;
            }
        }

        return isSupport;
    }

    /**
     * True only for a non-empty string made entirely of digit characters, so "505" passes and
     * "505-wearBeta" does not.
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        boolean isNumber = true;
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                isNumber = false;
                break;
            }
        }

        return isNumber;
    }


    public static String getHealthVersion() {
        String version = "";

        PackageManager pm = Utils.getApp().getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo("com.huawei.health", 0);
            if (info == null) {
                return version;
            }
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }

        return version;
    }

    /**
     * This compares segment by segment with isVersionAtLeast. An absent package gives "", which
     * gives false.
     */
    public static boolean isHmsVersionSupported() {
        String version = getHwidVersion();
        LogUtils.i("AppVersionUtils", "HMS版本号：" + version);
        return isVersionAtLeast("3.0.3.300", version);
    }
}
