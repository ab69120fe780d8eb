package com.huawei.hihealthkit.c;

/**
 * Stand-in for the Health kit's record handed to the app (no registry serves the kit; the name is
 * the obfuscated one of the kit build the app was made with): type, times, error code, source
 * device.
 */
public class a_2 {
    private final int type;
    private final long startTime;
    private final long endTime;
    private int errorCode;
    private com.huawei.hihealth.a.a_2 sourceDevice;

    a_2(int type, long startTime, long endTime) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void a(int errorCode) {
        this.errorCode = errorCode;
    }

    public void a(com.huawei.hihealth.a.a_2 device) {
        this.sourceDevice = device;
    }

    public long getStartTime() {
        return startTime;
    }
}
