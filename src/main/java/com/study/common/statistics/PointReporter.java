/*
 * Stamps statistics points with the current time and hands them to a static sink, sending only
 * while TokenStore reports a non-empty token. Callers reach it through a lazily created single
 * instance, and init must set the sink before a report can reach send.
 */
package com.study.common.statistics;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.study.common.http.TokenStore;

public class PointReporter {
    private static PointSink sink;

    private PointReporter() {

    }

    public static void init(PointSink sink) {
        PointReporter.sink = sink;
    }

    public static PointReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final PointReporter INSTANCE = new PointReporter();
    }

    public void reportWithExtra(int code, short type, String desc, int value) {
        StatisticsPoint point = new StatisticsPoint(code, type, System.currentTimeMillis());
        // Extra JSON is attached only for a non-empty desc or a positive value; a null desc with
        // value 0 sends the bare point.
        if (!TextUtils.isEmpty(desc) || value > 0) {
            StatisticExtra extra = new StatisticExtra(desc, value);
            String json = new Gson().toJson(extra);
            point.setBiCode(json);
        }

        report(point);
    }

    public void report(StatisticsPoint point) {
        if (point == null) {
            return;
        }

        if (!TokenStore.isTokenEmpty()) {
            sink.send(point);
        }
    }
}
