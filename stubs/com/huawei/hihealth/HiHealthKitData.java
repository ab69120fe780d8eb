package com.huawei.hihealth;

import java.util.Map;

/**
 * Stand-in for the Health kit's record as the health service hands it over (no registry serves
 * the kit; member names are the obfuscated ones of the kit build the app was made with): type,
 * start and end time, and a map of the values ("value" for a point, any fields for a set), with
 * the source device under device_uniquecode, device_name and device_model.
 */
public class HiHealthKitData {
    private final int type;
    private final long startTime;
    private final long endTime;
    private final Map<String, Object> values;

    public HiHealthKitData(int type, long startTime, long endTime, Map<String, Object> values) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.values = values;
    }

    public int a() {
        return type;
    }

    public long b() {
        return startTime;
    }

    public long c() {
        return endTime;
    }

    public Map d() {
        return values;
    }

    /** The point value as an int. */
    public int e() {
        return ((Number) values.get("value")).intValue();
    }

    /** The point value as a double. */
    public double f() {
        return ((Number) values.get("value")).doubleValue();
    }

    /** A value as text, null when absent. */
    public String a(String key) {
        Object value = values.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
