package com.huawei.hiresearch.sensor.config;

/**
 * Stands in for the research SDK's sensor settings: the query timeout in ms.
 */
public class SensorConfig {

    private final long timeout;

    public SensorConfig() {
        this(30 * 1000L);
    }

    public SensorConfig(long timeout) {
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }
}
