package com.huawei.wearengine.sensor;

/**
 * Stand-in for the WearEngine SDK's stop callback (no registry serves the SDK).
 */
public interface SensorStopCallback {
    void onStopResult(int resultCode);
}
