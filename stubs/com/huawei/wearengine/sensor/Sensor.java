package com.huawei.wearengine.sensor;

/**
 * Stand-in for the WearEngine SDK's sensor (no registry serves the SDK). Types as in the SDK:
 * 0 ECG, 1 PPG, 2 ACC.
 */
public class Sensor {
    private final String name;
    private final int type;

    Sensor(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
