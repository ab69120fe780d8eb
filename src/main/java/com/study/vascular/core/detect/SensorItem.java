/*
 * Wraps one sensor batch. The values array and timestamp are fixed at construction; the array is
 * stored as given, not copied. Type is set afterwards and stays 0 (read as ECG) until setType is
 * called.
 */
package com.study.vascular.core.detect;

/**
 * 传感器的一批数据：类型（0 ECG，1 PPG，2 ACC）、数值和时间戳
 */
public class SensorItem {
    private final float[] values;
    private final long timestamp;
    private int type;

    public SensorItem(float[] values, long timestamp) {
        this.values = values;
        this.timestamp = timestamp;
    }

    public float[] getValues() {
        return values;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
