package com.huawei.wearengine.sensor;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the WearEngine SDK's sensor reading (no registry serves the SDK): the values of
 * one channel, or a list of channel readings, with the sensor and the time of the batch.
 */
public class DataResult {
    private final Sensor sensor;
    private final long timestamp;
    private final float[] values;
    private final int channel;
    private final List<DataResult> list;

    DataResult(Sensor sensor, long timestamp, float[] values, int channel, List<DataResult> list) {
        this.sensor = sensor;
        this.timestamp = timestamp;
        this.values = values;
        this.channel = channel;
        this.list = list;
    }

    /**
     * A reading that holds one channel's values as its list.
     */
    static DataResult ofChannel(Sensor sensor, long timestamp, float[] values, int channel) {
        return new DataResult(sensor, timestamp, new float[0], 0,
                Collections.singletonList(new DataResult(sensor, timestamp, values, channel,
                        Collections.<DataResult>emptyList())));
    }

    public Sensor getSensor() {
        return sensor;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float[] asFloats() {
        return values;
    }

    public int getChannel() {
        return channel;
    }

    public List<DataResult> asList() {
        return list;
    }
}
