/*
 * Finds the device's hardware (MAC) address as a string, picking a strategy by Android API level
 * in getMac. Below API 23 it asks the Wi-Fi service directly. From API 23 on it reads the wlan0
 * address file through a shell process and falls back to the eth0 address file. From API 24 on it
 * then tries the network interface list and finally DeviceInfoUtils.getMacAddress. Each fallback
 * runs only when the previous source gave null or an empty string, so the result can still be
 * empty or null when every source fails.
 */
package com.study.vascular.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.study.common.log.LogUtils;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * MAC地址获取工具类
 *
 */
public class MacAddressUtils {


    /**
     * Returns the first non-empty address from the level-specific sources. On API 23 only the
     * shell route runs, so an empty string can come back. On API 24 and later the last fallback's
     * value is returned without any check.
     */
    public static String getMac(Context context) {
        String strMac = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtils.i("getMac", "6.0以下");
            strMac = getWifiMac(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //7.0以下
            LogUtils.i("getMac", "6.0以上7.0以下");
            strMac = getMacFromShell(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0以上
            LogUtils.i("getMac", "7.0以上");
            strMac = getMacFromShell(context);

            // TextUtils.isEmpty treats both null and "" as missing, so a shell failure moves on to
            // the interface scan.
            if (!TextUtils.isEmpty(strMac)) {
                LogUtils.i("getMac", "7.0以上1");
                return strMac;
            }
            strMac = getMacFromNetworkInterfaces();
            if (!TextUtils.isEmpty(strMac)) {
                LogUtils.i("getMac", "7.0以上2");
                return strMac;
            }
            LogUtils.i("getMac", "7.0以上3");
            strMac = DeviceInfoUtils.getMacAddress();
        } else {
            strMac = "00:00:00:00:00:00";
        }
        return strMac;

    }




    /**
     * <6.0，通过WifiInfo获取mac地址
     */
    private static String getWifiMac(Context context) {
        // Nothing here catches exceptions or checks the Wi-Fi permission, so any failure
        // propagates to getMac.
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo mInfo = mWifiManager.getConnectionInfo();
        String mac = mInfo.getMacAddress();
        return mac;
    }


    /**
     * 7.0+，通过将系统配置好的NetworkInterface转化为，由冒号划分的十六进制字符串
     */
    private static String getMacFromNetworkInterfaces() {
        // If listing the interfaces throws, interfaces stays null and the method returns null.
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        if (null == interfaces) {
            return null;
        }
        String hexAddress = null;
        // Interfaces are scanned in enumeration order. One whose address is null or empty, or
        // whose lookup throws, is skipped, and the first formatted address ends the loop. If none
        // qualifies, hexAddress is still null.
        while (interfaces.hasMoreElements()) {
            NetworkInterface nif = interfaces.nextElement();
            try {
                byte[] hardwareAddress = nif.getHardwareAddress();
                hexAddress = bytesToMacString(hardwareAddress);
                if (hexAddress == null) {
                    continue;
                } else {
                    break;
                }

            } catch (SocketException e) {
                e.printStackTrace();
                continue;
            }
        }

        return hexAddress;
    }

    /**
     * Formats each byte as two upper-case hex digits joined by colons, e.g. {0x0A, 0x1B, 0xFF}
     * gives "0A:1B:FF". Null or empty input gives null, which lets the caller keep scanning.
     */
    private static String bytesToMacString(byte[] bytes) {

        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder mac = new StringBuilder();

        for (byte b : bytes) {
            mac.append(String.format("%02X:", b));
        }

        // Drops the trailing colon the loop leaves after the last byte.
        if (mac.length() > 0) {

            mac.deleteCharAt(mac.length() - 1);
        }
        return mac.toString();
    }

    /**
     * 6.0+，通过终端获取mac地址
     */
    private static String getMacFromShell(Context context) {
        String str = "";
        String strMac = "";

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                String macStr = getWifiMacIfPermitted(context);
                if (!TextUtils.isEmpty(macStr)) {
                    return macStr;
                }
            }
            Process pp = null;
            try {
                // Only the first line the process prints is kept, trimmed of surrounding
                // whitespace.
                pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
                InputStreamReader ir = new InputStreamReader(pp.getInputStream());
                LineNumberReader input = new LineNumberReader(ir);

                // If the output is empty, the first readLine returns null and the loop exits with
                // strMac still "".
                for (; null != str; ) {
                    str = input.readLine();
                    if (str != null) {
                        strMac = str.trim();// 去空格
                        break;
                    }
                }
                input.close();
            } catch (Exception ex) {
                // Any failure in starting the process or reading from it is logged and leaves
                // strMac empty, so the eth0 fallback below runs.
                LogUtils.i("getMacAddress", ex.getMessage());
            } finally {
                if (pp != null) {
                    // Runs in finally so the child process is destroyed after a failure as well as
                    // after success.
                    pp.destroy();
                }
            }

        if (strMac == null || "".equals(strMac)) {
            try {
                // The text is upper-cased and cut to 17 characters, the length of six hex pairs
                // with five colons such as "AA:BB:CC:DD:EE:FF", which drops the trailing newline.
                // A shorter file makes substring throw; that is logged and strMac stays empty.
                strMac = readFileToString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception e) {
                LogUtils.i("getMacAddress", e.toString());
            }
        }
        return strMac;
    }

    /**
     * Returns "" when the permission is missing or the lookup throws, so callers treat both cases
     * as "not found".
     */
    private static String getWifiMacIfPermitted(Context context) {
        if (hasWifiStatePermission(context)) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            try {
                return wifiManager.getConnectionInfo().getMacAddress();
            } catch (Exception e) {
                LogUtils.i("getMacAddress0", e.toString());
            }
        }
        return "";
    }

    private static boolean hasWifiStatePermission(Context context) {
        // checkCallingOrSelfPermission passes if either the calling process or this app holds
        // ACCESS_WIFI_STATE.
        if (PackageManager.PERMISSION_GRANTED
                == context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_WIFI_STATE)) {
            LogUtils.i("NetInfoManager", "isAccessWifiStateAuthorized:access wifi state is enabled");
            return true;
        }
        return false;
    }

    //将文件的内容转换为String类型
    private static String readFileToString(String path) throws Exception {
        FileReader localReader = new FileReader(path);
        String str = readAllText(localReader);
        localReader.close();
        return str;
    }

    private static String readAllText(Reader reader) throws Exception {
        StringBuilder localStringBuilder = new StringBuilder();
        char[] arrayOfChar = new char[4096];
        // Reads in chunks of 4096 characters until read returns -1, which marks end of input.
        int i = reader.read(arrayOfChar);

        while (i >= 0) {
            localStringBuilder.append(arrayOfChar, 0, i);
            i = reader.read(arrayOfChar);
        }
        return localStringBuilder.toString();
    }
}
