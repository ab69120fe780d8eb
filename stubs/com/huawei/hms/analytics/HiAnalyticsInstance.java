package com.huawei.hms.analytics;

import android.os.Bundle;
import android.util.Log;

/**
 * Stands in for the HMS analytics instance: each event it is given is written to the log
 * (tag "HiAnalytics") with its parameters instead of being reported.
 */
public class HiAnalyticsInstance {

    HiAnalyticsInstance() {
    }

    public void onEvent(String eventId, Bundle params) {
        Log.i("HiAnalytics", "onEvent " + eventId + " " + (params == null ? "{}" : params.toString()));
    }
}
