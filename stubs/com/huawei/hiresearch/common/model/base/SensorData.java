package com.huawei.hiresearch.common.model.base;

import com.google.gson.JsonObject;

/**
 * Stands in for the research SDK's sensor record: its data kind, time span (ms) and all its fields.
 */
public class SensorData {

    private String dataType;

    private long startTime;

    private long endTime;

    private JsonObject value;

    public SensorData(String dataType, long startTime, long endTime, JsonObject value) {
        this.dataType = dataType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.value = value;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
