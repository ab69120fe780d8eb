/*
 * Holds one PWV detection result (time, account, velocity, result type, advice, pulse, packed user
 * profile, symptoms, upload flag) and moves it between components as a Parcelable. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them. The profile is kept
 * as one "sex_age_height_weight" string, written by setUserInfo(UserInfoBean). getAge, getGender,
 * getBodyHeight and getBodyWeight split it back and fall back to defaults when it does not have
 * exactly four parts. initAdvise derives advise from type, so call it only after type is final.
 */
package com.study.vascular.persistence.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.hiresearch.common.model.metadata.schemas.enums.Gender;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.sports.BodyHeight;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.sports.BodyWeight;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues.LengthUnitValue;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues.MassUnitValue;
import com.huawei.hiresearch.common.model.metadata.schemas.units.LengthUnit;
import com.huawei.hiresearch.common.model.metadata.schemas.units.MassUnit;
import com.study.common.log.LogUtils;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.core.detect.DetectAnalyzer;
import com.study.vascular.utils.AppConfig;

/**
 * Function：检测结果
 */
public class DetectResult implements Parcelable {

    /**
     * Values for the type field; the no-arg constructor's preset type 2 equals RESULT_LITTLE_HARD.
     */
    public static final int RESULT_SOFT = 1;
    public static final int RESULT_LITTLE_HARD = 2;
    public static final int RESULT_HARD = 3;

    /**
     * Values for uploadState; every constructor shown here except the full one and the Parcel one
     * leaves uploadState null, which is neither value.
     */
    public static final String UPLOADED = "1";//检测结果已上传
    public static final String NOT_UPLOADED = "2";//检测结果未上传

    public static final Creator<DetectResult> CREATOR = new Creator<DetectResult>() {
        @Override
        public DetectResult createFromParcel(Parcel in) {
            return new DetectResult(in);
        }

        @Override
        public DetectResult[] newArray(int size) {
            return new DetectResult[size];
        }
    };

    /**
     * Epoch milliseconds in the no-arg constructor; the DAO maps it to a NOT NULL UNIQUE column,
     * so two results stamped with the same millisecond conflict in the table.
     */
    private long time;
    private String accountId;
    private float velocity;//PWV值
    private int type;//PWV检测结果
    private int advise;//建议
    private int pulse;//脉率
    private String userInfo;
    private String symptomsReporteds;//症状
    private String uploadState;//是否上传到服务器标识：是否上传

    /**
     * Takes the current time and the account from ConsentManager, and presets velocity 8.2, type 2
     * and pulse 72. advise stays 0, and userInfo and uploadState stay null.
     */
    public DetectResult() {
        this.time = System.currentTimeMillis();
        this.accountId = ConsentManager.getInstance().getAccountId();
        this.velocity = 8.2f;
        this.type = 2;
        this.pulse = 72;
        this.symptomsReporteds = "";
    }

    /**
     * Reads in the same order as writeToParcel; changing one side without the other shifts every
     * later field.
     */
    protected DetectResult(Parcel in) {
        time = in.readLong();
        accountId = in.readString();
        velocity = in.readFloat();
        type = in.readInt();
        advise = in.readInt();
        pulse = in.readInt();
        userInfo = in.readString();
        symptomsReporteds = in.readString();
        uploadState = in.readString();
    }

    /**
     * Sets only time and velocity; type, advise and pulse stay 0 and all string fields stay null.
     */
    public DetectResult(long time, float velocity) {
        this.time = time;
        this.velocity = velocity;
    }

    public DetectResult(float velocity,String userInfo) {
        this.velocity=velocity;
        this.userInfo = userInfo;
    }

    /**
     * Sets every field; DetectResultDao.readEntity uses it to rebuild rows.
     */
    public DetectResult(long time, String accountId, float velocity, int type, int advise, int pulse, String userInfo, String symptomsReporteds, String uploadState) {
        this.time = time;
        this.accountId = accountId;
        this.velocity = velocity;
        this.type = type;
        this.advise = advise;
        this.pulse = pulse;
        this.userInfo = userInfo;
        this.symptomsReporteds = symptomsReporteds;
        this.uploadState = uploadState;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPulse() {
        return pulse;
    }

    public void setPulse(int pulse) {
        this.pulse = pulse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must mirror the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeString(accountId);
        dest.writeFloat(velocity);
        dest.writeInt(type);
        dest.writeInt(advise);
        dest.writeInt(pulse);
        dest.writeString(userInfo);
        dest.writeString(symptomsReporteds);
        dest.writeString(uploadState);
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getVelocity() {
        return velocity;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    @Override
    public String toString() {
        return "DetectResult{" +
                "time=" + time +
                ", accountId='" + getAccountIdString() + '\'' +
                ", velocity=" + velocity +
                ", type=" + type +
                ", advise=" + advise +
                ", pulse=" + pulse +
                ", userInfo='" + userInfo + '\'' +
                ", symptomsReporteds='" + symptomsReporteds + '\'' +
                ", uploadState=" + uploadState +
                '}';
    }

    /**
     * toString uses this, so outside debug builds the account id appears as asterisks instead of
     * its value.
     */
    private String getAccountIdString() {
        return AppConfig.isDebug() ? accountId : "********";
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }


    /**
     * A null bean stores "", which the profile getters treat as absent. Example: sex 1, age 45,
     * height 170, weight 65 gives "1_45_170_65". The getters parse each part with
     * Integer.parseInt, so a non-integer part throws NumberFormatException when read.
     */
    public void setUserInfo(UserInfoBean bean) {
        if (bean == null) {
            userInfo = "";
            return;
        }
        // Format: sex_age_height_weight
        userInfo = bean.getSex() + "_" + bean.getAge() + "_" + bean.getHeight() + "_" + bean.getBodyweight();
    }

    /**
     * For "1_45_170_65", param[1] gives 45. It returns 0 when userInfo is empty or does not split
     * into exactly four parts, for example when a part itself contains "_".
     */
    public int getAge() {
        if (!TextUtils.isEmpty(userInfo)) {
            String[] param = userInfo.split("_");
            if (param.length == 4) {
                return Integer.parseInt(param[1]);
            }
        }
        return 0;
    }

    /**
     * A sex part of "0" maps to FEMALE and any other integer maps to MALE. A missing or malformed
     * profile also yields MALE.
     */
    public Gender getGender() {
        if (!TextUtils.isEmpty(userInfo)) {
            String[] param = userInfo.split("_");
            if (param.length == 4) {
                return Integer.parseInt(param[0]) == 0 ? Gender.FEMALE : Gender.MALE;
            }
        }
        return Gender.MALE;
    }

    /**
     * The third part becomes a height in centimetres. It returns null when the profile is absent
     * or malformed, so callers must null-check the result.
     */
    public BodyHeight getBodyHeight() {
        if (!TextUtils.isEmpty(userInfo)) {
            String[] param = userInfo.split("_");
            if (param.length == 4) {
                LengthUnitValue value = new LengthUnitValue(Integer.parseInt(param[2]), LengthUnit.CENTIMETER);
                return new BodyHeight.Builder(value).build();
            }
        }
        return null;
    }

    /**
     * The fourth part becomes a weight in kilograms, with the same null result as getBodyHeight
     * when the profile is absent or malformed.
     */
    public BodyWeight getBodyWeight() {
        if (!TextUtils.isEmpty(userInfo)) {
            String[] param = userInfo.split("_");
            if (param.length == 4) {
                MassUnitValue value = new MassUnitValue(Integer.parseInt(param[3]), MassUnit.KILOGRAM);
                return new BodyWeight.Builder(value).build();
            }
        }
        return null;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getAdvise() {
        return advise;
    }

    public void setAdvise(int advise) {
        this.advise = advise;
    }

    /**
     * Overwrites any advise already set with DetectAnalyzer's result for the current type, and
     * logs both values.
     */
    public void initAdvise() {
        LogUtils.i("testtest", " initAdvise ------- type " + type);
        this.advise = DetectAnalyzer.getInstance().analyze(type);
        LogUtils.i("testtest", " initAdvise ------- advise " + advise);
    }

    public String getSymptomsReporteds() {
        return symptomsReporteds;
    }

    public void setSymptomsReporteds(String symptomsReporteds) {
        this.symptomsReporteds = symptomsReporteds;
    }

    public String getUploadState() {
        return uploadState;
    }

    public void setUploadState(String uploadState) {
        this.uploadState = uploadState;
    }
}
