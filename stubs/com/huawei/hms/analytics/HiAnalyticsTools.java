package com.huawei.hms.analytics;

/**
 * Stands in for the HMS analytics debug switch; the stand-in logs every event anyway.
 */
public class HiAnalyticsTools {

    public static void enableLog(int level) {
    }
}
