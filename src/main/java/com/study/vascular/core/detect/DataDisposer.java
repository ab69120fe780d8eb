/*
 * Accepts sensor batches one at a time and can drop pending state.
 */
package com.study.vascular.core.detect;

/**
 * 把传感器的一批批数据整理成 RawData
 */
public interface DataDisposer {
    void process(SensorItem sensorItem);

    void reset();
}
