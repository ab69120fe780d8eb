/*
 * Holds one ECG recording as a Parcelable: key, account, timestamp, samples stored as a JSON
 * string, an upload flag and a group id. getEcgDataL and setEcgDataL convert between that JSON and
 * a List<Double> through Gson on every call. buildKey derives the key from time and account, so
 * both must be set first. createEcgBean builds a bean from an EcgFilterDataHR in exactly that
 * order. The Parcel constructor mirrors writeToParcel field by field.
 */
package com.study.vascular.persistence.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.study.vascular.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.List;

public class EcgBean implements Parcelable {

    /**
     * Built by buildKey; for example, time 1000 and account "a1" give "1000_a1".
     */
    private String key;//time + "_" + accountId
    private String accountId;//用户ID
    private long time;//录制时的时间戳
    /**
     * The samples as a JSON array of numbers, for example "[0.1,0.2]".
     */
    private String ecgData;//json字符串
    private boolean isupload;//是否上传成功
    private String groupId;

    public EcgBean() {

    }

    public EcgBean(String key, String accountId, long time, String ecgData, boolean isupload, String groupId) {
        this.key = key;
        this.accountId = accountId;
        this.time = time;
        this.ecgData = ecgData;
        this.isupload = isupload;
        this.groupId = groupId;
    }

    protected EcgBean(Parcel in) {
        key = in.readString();
        accountId = in.readString();
        time = in.readLong();
        ecgData = in.readString();
        // Parcel has no boolean writer here, so the flag travels as a byte, 1 or 0.
        isupload = in.readByte() != 0;
        groupId = in.readString();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getEcgData() {
        return ecgData;
    }

    public void setEcgData(String ecgData) {
        this.ecgData = ecgData;
    }

    /**
     * Parses ecgData anew on each call; a null ecgData yields null rather than an empty list.
     */
    public List<Double> getEcgDataL() {
        Type listType = new TypeToken<List<Double>>() {
        }.getType();
        return GsonUtils.getGson().fromJson(ecgData, listType);
    }

    /**
     * Replaces ecgData with the serialized list; a null list is stored as the JSON text "null".
     */
    public void setEcgDataL(List<Double> ecgDataL) {
        this.ecgData = GsonUtils.getGson().toJson(ecgDataL);
    }

    public boolean getIsupload() {
        return this.isupload;
    }

    public void setIsupload(boolean isupload) {
        this.isupload = isupload;
    }

    /**
     * Returns the same field as getIsupload.
     */
    public boolean isIsupload() {
        return isupload;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Rejects a time of zero or less, or a null account, because either would produce a
     * meaningless key.
     */
    public void buildKey() {
        if (time <= 0 || accountId == null) {
            throw new IllegalStateException("time accountId 需要先设置");
        }
        key = time + "_" + accountId;
    }

    @Override
    public String toString() {
        return "EcgBean{" +
                "key='" + key + '\'' +
                ", accountId='" + accountId + '\'' +
                ", time=" + time +
                ", ecgData=" + ecgData +
                ", isupload=" + isupload +
                ", groupId=" + groupId +
                '}';
    }


    /**
     * Account and time must be copied before buildKey, which would otherwise throw. The result has
     * isupload set to true, and the source's ecgFilterData is copied as-is into ecgData.
     */
    public static EcgBean createEcgBean(EcgFilterDataHR ecg) {
        EcgBean bean = new EcgBean();
        bean.setAccountId(ecg.getAccountId());
        bean.setTime(ecg.getTime());
        bean.buildKey();
        bean.setIsupload(true);
        bean.setEcgData(ecg.getEcgFilterData());
        bean.setGroupId(ecg.getGroupid());
        return bean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor, with the flag written as a byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(accountId);
        dest.writeLong(time);
        dest.writeString(ecgData);
        dest.writeByte((byte) (isupload ? 1 : 0));
        dest.writeString(groupId);
    }

    public static final Creator<EcgBean> CREATOR = new Creator<EcgBean>() {
        @Override
        public EcgBean createFromParcel(Parcel in) {
            return new EcgBean(in);
        }

        @Override
        public EcgBean[] newArray(int size) {
            return new EcgBean[size];
        }
    };
}
