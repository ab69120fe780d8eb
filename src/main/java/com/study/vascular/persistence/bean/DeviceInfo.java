/*
 * A plain entity for a connected device's id, name, type and version, tied to a user study id and
 * keyed by recordtime. DeviceInfoDao fills it through the six-argument constructor or through the
 * setters.
 */
package com.study.vascular.persistence.bean;

/**
 * 设备信息：a watch the user connected (GlobalDataCenter), stored per user study id. The record time
 * is the row key.
 */
public class DeviceInfo {
    /**
     * A boxed Long so it can be null: an insert with null lets SQLite choose the id, and
     * DeviceInfoDao writes that id back here.
     */
    private Long recordtime;
    private String deviceId;
    private String deviceName;
    private String deviceType;
    private String deviceVersion;
    private String userStudyId;

    /**
     * A no-argument constructor for code that sets the fields one by one through the setters.
     */
    public DeviceInfo() {
    }

    public DeviceInfo(Long recordtime, String deviceId, String deviceName, String deviceType, String deviceVersion, String userStudyId) {
        this.recordtime = recordtime;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.deviceVersion = deviceVersion;
        this.userStudyId = userStudyId;
    }

    public Long getRecordtime() {
        return recordtime;
    }

    public void setRecordtime(Long recordtime) {
        this.recordtime = recordtime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getUserStudyId() {
        return userStudyId;
    }

    public void setUserStudyId(String userStudyId) {
        this.userStudyId = userStudyId;
    }

    @Override
    public String toString() {
        // deviceId and userStudyId are left out; only the record time, name, type and version are
        // printed.
        return "DeviceInfo{recordtime=" + recordtime + ", deviceName='" + deviceName + '\''
                + ", deviceType='" + deviceType + '\'' + ", deviceVersion='" + deviceVersion + '\'' + '}';
    }
}
