/*
 * Receives aligned data and error codes from the detection side.
 */
package com.study.vascular.core.detect;

/**
 * 检测器向外交出对齐后的原始数据和检测错误码
 */
public interface DataListener {
    void onDataDisposed(RawData rawData);

    void onError(int errorCode);
}
