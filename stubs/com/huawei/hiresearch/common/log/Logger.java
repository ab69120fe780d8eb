package com.huawei.hiresearch.common.log;

import android.util.Log;

/**
 * Stands in for the research SDK's logger: writes to android.util.Log while debug is open.
 */
public class Logger {

    private static boolean debugOpen;

    public static void setDebugOpen(boolean open) {
        debugOpen = open;
    }

    public static void i(String tag, String method, String msg) {
        if (debugOpen) {
            Log.i(tag, method + ": " + msg);
        }
    }
}
