package com.huawei.wearengine.sensor;

/**
 * Stand-in for the WearEngine SDK's read callback (no registry serves the SDK).
 */
public interface SensorReadCallback {
    void onReadResult(int errorCode, DataResult dataResult);
}
