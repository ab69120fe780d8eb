package com.huawei.hihealthkit.c;

/**
 * Stand-in for the Health kit's point record (no registry serves the kit; the name is the
 * obfuscated one of the kit build the app was made with): one value over the record's time.
 */
public class b_2 extends a_2 {
    private final double value;

    public b_2(int type, long startTime, long endTime, double value, int unit) {
        super(type, startTime, endTime);
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
