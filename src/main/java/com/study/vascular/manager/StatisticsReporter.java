/*
 * Reporting hook for a single statistics event, implemented by EventReporter.
 */
package com.study.vascular.manager;

public interface StatisticsReporter {

    /**
     * 上报事件
     */
    void reportStatistics();

}
