/*
 * Forwards tracked event keys to a static backend, posting only while that backend reports itself
 * enabled; init must run before any track call.
 */
package com.study.common.statistics;

import android.os.Bundle;
import android.text.TextUtils;

public class StatisticsReporter {
    private static StatisticsBackend backend;

    private StatisticsReporter() {
    }

    public static StatisticsReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static void init(StatisticsBackend backend) {
        // Only the first non-null backend is kept; later init calls leave it unchanged.
        if (StatisticsReporter.backend == null) {
            StatisticsReporter.backend = backend;
        }
    }

    private static class InstanceHolder {
        private static final StatisticsReporter INSTANCE = new StatisticsReporter();
    }

    public void track(String eventKey) {
        if (TextUtils.isEmpty(eventKey)) {
            return;
        }

        if (backend.enabled()) {
            backend.post(eventKey);
        }
    }

    /**
     * Unlike the one-argument form, only a null Bundle is skipped here; an empty key is still
     * posted.
     */
    public void track(String eventKey, Bundle trackParams) {
        if (trackParams == null) {
            return;
        }

        if (backend.enabled()) {
            backend.post(eventKey, trackParams);
        }
    }
}
