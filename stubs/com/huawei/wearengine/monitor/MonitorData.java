package com.huawei.wearengine.monitor;

/**
 * Stand-in for the WearEngine SDK's monitor value (no registry serves the SDK).
 */
public class MonitorData {
    private final int value;

    MonitorData(int value) {
        this.value = value;
    }

    public int asInt() {
        return value;
    }
}
