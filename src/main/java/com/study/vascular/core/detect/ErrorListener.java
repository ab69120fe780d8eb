package com.study.vascular.core.detect;

/**
 * DataDisposer 向检测器交出处理结果
 */
public interface ErrorListener {
    /**
     * @param errorCode 与 Wear Engine 同一套错误码，由检测器统一转换
     */
    void onDisposeError(int errorCode);

    /**
     * @param data 对齐后的 RawData
     */
    void onBridgeData(Object data);
}
