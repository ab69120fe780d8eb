package com.huawei.hiresearch.sensor.model.bean.query;

/**
 * Stands in for the research SDK's sensor query: the time window in ms.
 */
public class DataQuery {

    private long startTime;

    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
