/*
 * Holds one raw detection record: start times and data strings for the acc, ecg and ppg streams,
 * app and device details, the detection result and error code, a group id, an upload flag, account
 * and study ids, hand, preVelocity and history. It is a plain data holder with no logic beyond the
 * accessors and toString, and nothing in it parses or checks the data strings.
 */
package com.study.vascular.persistence.bean;

public class DetectOriginal {
    /**
     * A boxed Long, unlike the other times, so it can be null, which is how the no-argument
     * constructor leaves it; unboxing it into a long while null throws NullPointerException.
     */
    private Long timeStamp;
    /**
     * Primitive start times default to 0 until set.
     */
    private long accStartTime;
    private long ecgStartTime;
    private long ppgStartTime;
    /**
     * Sample data held as opaque strings; no code here builds or splits them.
     */
    private String accData;
    private String ecgData;
    private String ppgData;
    private String appVersion;
    private String deviceVersion;
    private String deviceName;
    private String deviceId;
    private String deviceType;
    private String detectResult;
    private String errorCode;
    private String groupId;

    /**
     * Upload flag held as an int; a record made with the no-argument constructor starts at 0.
     */
    private int isUpload;
    private String accountId;
    private String userStudyId;
    private int hand;
    private float preVelocity;
    private String history;

    /**
     * Leaves every field at its default: null for objects including timeStamp, and 0 for the ints,
     * the longs and preVelocity.
     */
    public DetectOriginal() {

    }

    /**
     * Assigns all twenty-one fields in declaration order. Many adjacent parameters are Strings, so
     * the compiler does not catch two swapped arguments.
     */
    public DetectOriginal(Long timeStamp, long accStartTime, long ecgStartTime, long ppgStartTime, String accData, String ecgData, String ppgData, String appVersion, String deviceVersion, String deviceName, String deviceId, String deviceType, String detectResult, String errorCode, String groupId, int isUpload, String accountId, String userStudyId, int hand, float preVelocity, String history) {
        this.timeStamp = timeStamp;
        this.accStartTime = accStartTime;
        this.ecgStartTime = ecgStartTime;
        this.ppgStartTime = ppgStartTime;
        this.accData = accData;
        this.ecgData = ecgData;
        this.ppgData = ppgData;
        this.appVersion = appVersion;
        this.deviceVersion = deviceVersion;
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.detectResult = detectResult;
        this.errorCode = errorCode;
        this.groupId = groupId;
        this.isUpload = isUpload;
        this.accountId = accountId;
        this.userStudyId = userStudyId;
        this.hand = hand;
        this.preVelocity = preVelocity;
        this.history = history;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getAccStartTime() {
        return accStartTime;
    }

    public void setAccStartTime(long accStartTime) {
        this.accStartTime = accStartTime;
    }

    public long getEcgStartTime() {
        return ecgStartTime;
    }

    public void setEcgStartTime(long ecgStartTime) {
        this.ecgStartTime = ecgStartTime;
    }

    public long getPpgStartTime() {
        return ppgStartTime;
    }

    public void setPpgStartTime(long ppgStartTime) {
        this.ppgStartTime = ppgStartTime;
    }

    public String getAccData() {
        return accData;
    }

    public void setAccData(String accData) {
        this.accData = accData;
    }

    public String getEcgData() {
        return ecgData;
    }

    public void setEcgData(String ecgData) {
        this.ecgData = ecgData;
    }

    public String getPpgData() {
        return ppgData;
    }

    public void setPpgData(String ppgData) {
        this.ppgData = ppgData;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDetectResult() {
        return detectResult;
    }

    public void setDetectResult(String detectResult) {
        this.detectResult = detectResult;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * userStudyId and accountId are separate ids held side by side; nothing here links or checks
     * them.
     */
    public String getUserStudyId() {
        return userStudyId;
    }

    public void setUserStudyId(String userStudyId) {
        this.userStudyId = userStudyId;
    }

    /**
     * Lists every field in declaration order, including the full data strings and accountId, so
     * the text grows with the stored samples.
     */
    @Override
    public String toString() {
        return "DetectOriginal{" +
                "timeStamp=" + timeStamp +
                ", accStartTime=" + accStartTime +
                ", ecgStartTime=" + ecgStartTime +
                ", ppgStartTime=" + ppgStartTime +
                ", accData='" + accData + '\'' +
                ", ecgData='" + ecgData + '\'' +
                ", ppgData='" + ppgData + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", deviceVersion='" + deviceVersion + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", detectResult='" + detectResult + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", groupId='" + groupId + '\'' +
                ", isUpload=" + isUpload +
                ", accountId='" + accountId + '\'' +
                ", userStudyId='" + userStudyId + '\'' +
                ", hand=" + hand +
                ", preVelocity=" + preVelocity +
                ", history='" + history + '\'' +
                '}';
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * hand is a plain int; no check here limits it to any set of values.
     */
    public int getHand() {
        return hand;
    }

    public void setHand(int hand) {
        this.hand = hand;
    }

    /**
     * preVelocity defaults to 0.0 when never set.
     */
    public float getPreVelocity() {
        return preVelocity;
    }

    public void setPreVelocity(float preVelocity) {
        this.preVelocity = preVelocity;
    }

    /**
     * history is stored and returned as given, with no parsing here.
     */
    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }
}
