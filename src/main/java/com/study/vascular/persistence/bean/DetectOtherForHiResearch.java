/*
 * Holds one detection result together with device, app and user details, as a bean whose fields
 * are set and read through matching getters and setters, with no checks or derived values. It
 * extends HiResearchBaseMetadata and carries an annotation giving a metadata name and version.
 * toString lists every field and prints history element by element.
 */
package com.study.vascular.persistence.bean;

import com.huawei.hiresearch.common.annotation.metadata.HiResearchMetadata;
import com.huawei.hiresearch.common.model.metadata.HiResearchBaseMetadata;
import com.huawei.hiresearch.common.model.metadata.schemas.enums.Gender;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.health.HeartRate;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.sports.BodyHeight;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.sports.BodyWeight;

import java.util.Arrays;

/**
 * The metadata name differs from the class name. The version label stays "2" unless it is edited
 * here, so changing the fields below does not change it.
 */
@HiResearchMetadata(name = "DetectResult", version = "2")
public class DetectOtherForHiResearch extends HiResearchBaseMetadata {

    private String appVersion;
    private String deviceVersion;
    private String deviceType;
    private String deviceName;
    private String deviceid;
    /**
     * errorCode is an int here, while DetectOriginal stores it as a String. history is likewise a
     * float array here but a String column there, so moving data between the two types needs a
     * conversion.
     */
    private int errorCode;
    private float preVelocity;
    private float[] history;
    private float velocity;
    private ArterialStiffnessResult detectresult;
    private int advise;
    /**
     * The heart rate, gender, weight and height fields are library types that stay null until set;
     * toString prints a null one as "null".
     */
    private HeartRate heartrate;
    private int age;
    private Gender gender;
    /**
     * The spelling bodyweigth carries into the accessor names, so callers must use getBodyweigth
     * and setBodyweigth.
     */
    private BodyWeight bodyweigth;
    private BodyHeight bodyheight;
    private int hand;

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

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public float getPreVelocity() {
        return preVelocity;
    }

    public void setPreVelocity(float preVelocity) {
        this.preVelocity = preVelocity;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this object's
     * history.
     */
    public float[] getHistory() {
        return history;
    }

    /**
     * Keeps the caller's array without copying it. Null is accepted, and toString then prints
     * history=null.
     */
    public void setHistory(float[] history) {
        this.history = history;
    }

    public float getVelocity() {
        return velocity;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    public ArterialStiffnessResult getDetectresult() {
        return detectresult;
    }

    public void setDetectresult(ArterialStiffnessResult detectresult) {
        this.detectresult = detectresult;
    }

    public int getAdvise() {
        return advise;
    }

    public void setAdvise(int advise) {
        this.advise = advise;
    }

    public HeartRate getHeartrate() {
        return heartrate;
    }

    public void setHeartrate(HeartRate heartrate) {
        this.heartrate = heartrate;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public BodyWeight getBodyweigth() {
        return bodyweigth;
    }

    public void setBodyweigth(BodyWeight bodyweigth) {
        this.bodyweigth = bodyweigth;
    }

    public BodyHeight getBodyheight() {
        return bodyheight;
    }

    public void setBodyheight(BodyHeight bodyheight) {
        this.bodyheight = bodyheight;
    }

    public int getHand() {
        return hand;
    }

    public void setHand(int hand) {
        this.hand = hand;
    }

    @Override
    public String toString() {
        // String concatenation prints null fields as "null". Arrays.toString is needed for history
        // because an array concatenated directly prints only its type and hash; with it, a history
        // of 1.0 and 2.5 prints as [1.0, 2.5].
        return "DetectOtherForHiResearch{" +
                "appVersion='" + appVersion + '\'' +
                ", deviceVersion='" + deviceVersion + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceid='" + deviceid + '\'' +
                ", errorCode=" + errorCode +
                ", preVelocity=" + preVelocity +
                ", history=" + Arrays.toString(history) +
                ", velocity=" + velocity +
                ", detectresult=" + detectresult +
                ", advise=" + advise +
                ", heartrate=" + heartrate +
                ", age=" + age +
                ", gender=" + gender +
                ", bodyweigth=" + bodyweigth +
                ", bodyheight=" + bodyheight +
                ", hand=" + hand +
                '}';
    }
}
