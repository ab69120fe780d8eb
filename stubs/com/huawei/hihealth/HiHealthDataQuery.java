package com.huawei.hihealth;

/**
 * Stand-in for the Health kit's data query (no registry serves the kit): the records of one data
 * type whose time overlaps [startTime, endTime]. a() is the data type, b() and c() the times.
 */
public class HiHealthDataQuery {
    private final int dataType;
    private final long startTime;
    private final long endTime;

    public HiHealthDataQuery(int dataType, long startTime, long endTime) {
        this.dataType = dataType;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int a() {
        return dataType;
    }

    public long b() {
        return startTime;
    }

    public long c() {
        return endTime;
    }
}
