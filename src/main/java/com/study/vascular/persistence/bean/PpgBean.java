/*
 * Carries one PPG record as a Parcelable: key, account id, time, upload flag, raw sample JSON,
 * type and group id. The samples are kept as a JSON string in ppgData, and getPpgDataL and
 * setPpgDataL convert it to and from a List<Double> with Gson. The Parcel constructor and
 * writeToParcel must handle the fields in the same order. createPpgBean rebuilds a bean from a
 * downloaded PpgFilterDataHR.
 */
package com.study.vascular.persistence.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.study.vascular.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.List;

public class PpgBean implements Parcelable {

    public PpgBean() {
    }

    public PpgBean(String key, String accountId, long time, String ppgData , int type,boolean isupload,String groupId) {
        this.key = key;
        this.accountId = accountId;
        this.time = time;
        this.ppgData = ppgData;
        this.type = type;
        this.isupload = isupload;
        this.groupId = groupId;
    }

    /**
     * Fields are read in the order key, accountId, time, isupload, ppgData, type, groupId. Adding
     * a field means changing this constructor and writeToParcel at the same position.
     */
    protected PpgBean(Parcel in) {
        key = in.readString();
        accountId = in.readString();
        time = in.readLong();
        isupload = in.readByte() != 0;
        ppgData = in.readString();
        type = in.readInt();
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

    public String getPpgData() {
        return ppgData;
    }

    public void setPpgData(String ppgData) {
        this.ppgData = ppgData;
    }

    /**
     * Parses ppgData again on every call and returns a new list. Gson returns null when ppgData is
     * null.
     */
    public List<Double> getPpgDataL() {
        Type type = new TypeToken<List<Double>>() {}.getType();
        return GsonUtils.getGson().fromJson(ppgData, type);
    }

    /**
     * For example, [1.0, 2.5] is stored as "[1.0,2.5]".
     */
    public void setPpgDataL(List<Double> ppgData) {
        this.ppgData = GsonUtils.getGson().toJson(ppgData);
    }

    public boolean getIsupload() {
        return this.isupload;
    }

    public void setIsupload(boolean isupload) {
        this.isupload = isupload;
    }

    /**
     * Throws IllegalStateException unless time is positive and accountId is non-null. For example,
     * time 1000 with accountId "a1" gives the key "1000_a1".
     */
    public void buildKey() {
        if (time <= 0 || accountId == null) {
            throw new IllegalStateException("time accountId 需要先设置");
        }
        this.key = time + "_" + accountId;
    }

    @Override
    public String toString() {
        return "PpgBean{" +
                "key='" + key + '\'' +
                ", accountId='" + accountId + '\'' +
                ", time=" + time +
                ", ppgData=" + ppgData +
                ", isupload=" + isupload +
                ", groupId=" + groupId +
                '}';
    }

    /**
     * buildKey runs after the account id and time are copied, so a source with time of 0 or less,
     * or a null account id, throws. The upload flag is set to true, and ppgData receives the
     * source's filter-data string unchanged.
     */
    public static PpgBean createPpgBean(PpgFilterDataHR ppgFilterDataHR) {
        PpgBean ppgBean = new PpgBean();
        ppgBean.setAccountId(ppgFilterDataHR.getAccountId());
        ppgBean.setTime(ppgFilterDataHR.getTime());
        ppgBean.buildKey();
        ppgBean.setIsupload(true);
        ppgBean.setPpgData(ppgFilterDataHR.getPpgFilterData());
        ppgBean.setGroupId(ppgFilterDataHR.getGroupid());
        return ppgBean;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same order as the Parcel constructor reads
        dest.writeString(key);
        dest.writeString(accountId);
        dest.writeLong(time);
        // The boolean travels as a byte, 1 or 0, and the constructor reads any non-zero byte as
        // true.
        dest.writeByte((byte) (isupload ? 1 : 0));
        dest.writeString(ppgData);
        dest.writeInt(type);
        dest.writeString(groupId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private String key;
    private String accountId;
    private long time;
    private boolean isupload;
    private String ppgData;
    private int type;
    private String groupId;

    /**
     * Android uses this creator to rebuild beans from a Parcel through the protected constructor.
     */
    public static final Creator<PpgBean> CREATOR = new Creator<PpgBean>() {
        @Override
        public PpgBean createFromParcel(Parcel in) {
            return new PpgBean(in);
        }

        @Override
        public PpgBean[] newArray(int size) {
            return new PpgBean[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
