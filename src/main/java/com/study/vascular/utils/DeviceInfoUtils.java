/*
 * Collects device and app details and opens URIs in a viewer app. It reads the app version name
 * from PackageManager, a hardware address parsed from shell output, a system property read through
 * reflection, and the build brand. getMacAddress depends on execShellCommand, which runs a
 * command, scans its output line by line and destroys the process once it has started. Failures
 * are logged and turned into empty strings or false instead of being thrown.
 */
package com.study.vascular.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.study.common.log.LogUtils;
import com.study.common.utils.IoUtils;
import com.study.vascular.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 设备信息获取等
 *
 */
public class DeviceInfoUtils {

    private static final String TAG = "DeviceInfoUtils";

    private DeviceInfoUtils() {
    }

    public static String getVersionName(Context context) {
        PackageInfo packInfo;
        String version = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            // getPackageName()是你当前类的包名，读取其包信息中的版本名称
            packInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            version = packInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.w(TAG, "获取版本号名称失败，error:" + Log.getStackTraceString(e));
        }
        // Returns an empty string when the package lookup fails.
        return version;
    }

    /**
     * description: 启用浏览器打开链接
     *
     * @param url     链接
     */
    public static void openUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        openUri(context, uri);
    }

    /**
     * description: 用可处理该 uri 的应用打开，无可用应用时提示
     */
    public static void openUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the activity start from a context that is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking for a resolving activity first avoids ActivityNotFoundException and shows a
        // toast instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtils.show(context.getString(R.string.device_not_done));
        }
    }

    /**
     * 获取 mac 地址
     * busybox ifconfig 输出中找到 HWaddr 字段时，substring 后返回其后的内容；
     * 未找到 HWaddr 字段时返回 ""；
     * 执行命令失败时返回失败前已读取的原文。
     */
    public static String getMacAddress() {
        String act = "busybox ifconfig";
        String regex = "HWaddr";
        String mac = execShellCommand(act, regex);
        // null means the command ran but no line contained HWaddr.
        if (null == mac) {
            LogUtils.w(TAG, "网络异常");
            mac = "";
            return mac;
        }

        if (mac.length() > 0 && mac.contains(regex)) {
            // The substring starts right after the 6 characters of HWaddr and drops the last
            // character of the line. For a line ending in 'HWaddr X ', the result is ' X', which
            // keeps the leading space.
            mac = mac.substring(mac.indexOf(regex) + 6, mac.length() - 1);
        }

        return mac;
    }

    /**
     * 执行结果返回 第一行包含某个字段的字符串
     *
     * @param act   需要执行的命令行语句
     * @param regex 返回数据中查找的字符串
     * @return 第一行包含regex的字符串；未找到时返回 null；执行失败时返回已读取的内容
     */
    private static String execShellCommand(String act, String regex) {
        Process pro = null;
        InputStreamReader ins = null;
        BufferedReader in = null;
        String result = "";
        String str = null;
        try {
            pro = Runtime.getRuntime().exec(act);
            ins = new InputStreamReader(pro.getInputStream(), "UTF-8");
            in = new BufferedReader(ins);

            while ((str = in.readLine()) != null) {
                // The first matching line is returned at once; if the loop ends, str is null, so
                // reaching the end without a match returns null.
                if (str.contains(regex)) {
                    return str;
                }

                // The collected lines, joined without separators, are only returned when an
                // IOException interrupts reading.
                result += str;
            }
            return str;

        } catch (IOException e) {
            LogUtils.w(TAG, "执行命令失败，error:" + Log.getStackTraceString(e));

        } finally {
            IoUtils.closeQuietly(ins);
            IoUtils.closeQuietly(in);
            if (pro != null) {
                try {
                    pro.getErrorStream().close();
                } catch (IOException e) {
                    LogUtils.w(TAG, "关闭错误流失败，error:" + Log.getStackTraceString(e));
                }
                // The error stream is closed and the process destroyed so that the child process
                // does not linger after its output is read.
                pro.destroy();
            }
        }

        return result;
    }

    /**
     * 判断 EMUI API 级别是否不低于 9
     */
    public static boolean isEmui() {
        // Stays 0 when the reflective call or the parsing fails, for example when the property is
        // missing or not numeric, so the result is false.
        int emuiApiValue = 0;
        try {
            @SuppressLint("PrivateApi") Class<?> cls = Class.forName("android.os.SystemProperties");
            Method getMethod = cls.getDeclaredMethod("get", String.class);
            String apiVersion = (String) getMethod.invoke(cls, "ro.build.hw_emui_api_level");
            emuiApiValue = Integer.parseInt(apiVersion);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        LogUtils.i(TAG, "emuiApiLevel: " + emuiApiValue);
        return emuiApiValue >= 9;
    }

    public static boolean isHuaweiBrand() {
        // Locale.ENGLISH keeps the upper-casing independent of the device locale, so the
        // comparison ignores case.
        String bRand = Build.BRAND.toUpperCase(Locale.ENGLISH);
        LogUtils.i(TAG, "brand:" + bRand);
        return "HUAWEI".equals(bRand) || "HONOR".equals(bRand);
    }

}
