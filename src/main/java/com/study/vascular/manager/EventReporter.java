/*
 * Sends a fixed statistics event through PointReporter, using a lazily created singleton behind
 * the StatisticsReporter interface.
 */
package com.study.vascular.manager;

import com.study.common.statistics.PointReporter;

public class EventReporter implements StatisticsReporter {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private volatile static EventReporter instance;

    private EventReporter() {
    }

    public static StatisticsReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    private void reportEvent(int eventId) {
        reportEventWithFlag(eventId, (short) 0);
    }

    /**
     * Every event goes out with a zero flag, null extra data and a final argument of 0.
     */
    private void reportEventWithFlag(int eventId, short flag) {
        PointReporter.getInstance().reportWithExtra(eventId, flag, null, 0);
    }

    @Override
    public void reportStatistics() {
        reportEvent(100728832);
    }

}
