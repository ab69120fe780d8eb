/*
 * Callers hand each finished StatisticsPoint to send; how it is delivered depends on the
 * implementation.
 */
package com.study.common.statistics;

/**
 * 打点数据的发送端
 */
public interface PointSink {

    void send(StatisticsPoint point);
}
