/*
 * Immutable record of one data type's sync: the type name and sync time are fixed, and the fetched
 * list comes only through the three-argument constructor.
 */
package com.study.vascular.model.sensor;

import com.huawei.hiresearch.common.model.base.SensorData;

import java.util.List;

/**
 * 一种数据的同步结果：数据类型、本次同步时间及查到的数据
 */
class Result {

    private final String dataType;

    private final long time;

    /**
     * Null when built with the two-argument constructor.
     */
    private List<? extends SensorData> data;

    Result(String dataType, long time) {
        this.dataType = dataType;
        this.time = time;
    }

    Result(String dataType, long time, List<? extends SensorData> data) {
        this(dataType, time);
        this.data = data;
    }

    String getDataType() {
        return dataType;
    }

    long getTime() {
        return time;
    }

    List<? extends SensorData> getData() {
        return data;
    }
}
