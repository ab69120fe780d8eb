package com.study.vascular.core.connect;

/**
 * 设备移除结果：code 为 0 表示成功，data 为被移除的设备（可能为 null）。
 */
public interface RemoveCallback {
    void onResult(int code, Object data);
}
