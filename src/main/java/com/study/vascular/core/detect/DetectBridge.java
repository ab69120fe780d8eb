/*
 * Contract for a data source that pushes SensorItem batches and errors to one listener.
 */
package com.study.vascular.core.detect;

/**
 * 测量的数据源
 */
public interface DetectBridge {
    void setListener(DetectListener<SensorItem> listener);

    void startDetect();

    void stopDetect();
}
