package com.study.vascular.core.detect;

/**
 * 数据源（DetectBridge）向检测器回传数据和错误
 */
public interface DetectListener<T> {
    void onSensorItem(T item);

    /**
     * @param errorCode Wear Engine 的错误码，或数据源自己的（2003 未佩戴，3002 传感器不全）
     */
    void onError(int errorCode);
}
