package com.huawei.hms.analytics;

import android.content.Context;

/**
 * Stands in for the HMS analytics entry point: one HiAnalyticsInstance per process.
 */
public class HiAnalytics {
    private static HiAnalyticsInstance instance;

    public static synchronized HiAnalyticsInstance getInstance(Context context) {
        if (instance == null) {
            instance = new HiAnalyticsInstance();
        }
        return instance;
    }
}
