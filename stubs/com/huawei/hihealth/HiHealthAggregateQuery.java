package com.huawei.hihealth;

/**
 * Stand-in for the Health kit's aggregate query (no registry serves the kit): the point values of
 * one data type within [startTime, endTime], aggregated to one value by d(): 1 sum, 2 average,
 * 3 maximum, 4 minimum. a() is the data type, b() and c() the times.
 */
public class HiHealthAggregateQuery extends HiHealthDataQuery {
    private final int aggregateType;

    public HiHealthAggregateQuery(int dataType, long startTime, long endTime, int aggregateType) {
        super(dataType, startTime, endTime);
        this.aggregateType = aggregateType;
    }

    public int d() {
        return aggregateType;
    }
}
