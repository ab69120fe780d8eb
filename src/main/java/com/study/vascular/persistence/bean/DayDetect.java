/*
 * Holds one daily detection summary for an account: time, accountId, max, min, avg, a packed
 * user-info string, type, count and upload state, each read and written column by column by
 * DayDetectDao. buildKey derives the key from time and accountId. setUserInfo packs user details
 * from a UserInfoBean, and getAge unpacks the age from them. toString hides the account id outside
 * debug builds.
 */
package com.study.vascular.persistence.bean;

import android.text.TextUtils;

import com.study.vascular.utils.AppConfig;

/**
 * 每日检测结果
 */
public class DayDetect {

    // 上传状态
    public static final String UPLOADED = "1"; // 已上传
    /**
     * Values for uploadState; the field stays null until one is set.
     */
    public static final String NOT_UPLOADED = "2"; // 未上传

    private String key; // `time`_`accountId`
    private long time;
    private String accountId;
    /**
     * These starting values apply only to the no-argument constructor; the full constructor and
     * DAO reads overwrite them.
     */
    private float max = -126;
    private float min = 127;
    private float avg; // 平均值
    private String userInfo;
    private int type;
    private int number;
    private String uploadState;

    public DayDetect() {
    }

    /**
     * Positional constructor used by DayDetectDao.readEntity; its argument order must match the
     * column order there.
     */
    public DayDetect(String key, long time, String accountId, float max, float min, float avg, String userInfo, int type, int number, String uploadState) {
        this.key = key;
        this.time = time;
        this.accountId = accountId;
        this.max = max;
        this.min = min;
        this.avg = avg;
        this.userInfo = userInfo;
        this.type = type;
        this.number = number;
        this.uploadState = uploadState;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public float getAvg() {
        return avg;
    }

    public void setAvg(float avg) {
        this.avg = avg;
    }

    /**
     * Needs time above zero and a non-null accountId, else throws IllegalStateException; time 1000
     * with accountId "42" gives key "1000_42". Call it again after changing either field, since
     * nothing refreshes the key automatically.
     */
    public void buildKey() {
        if (time <= 0 || accountId == null) {
            throw new IllegalStateException("time accountId 需要先设置");
        }
        this.key = time + "_" + accountId;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Packs sex, age, height and body weight joined by underscores, the layout getAge reads back;
     * a null bean stores an empty string. A literal null argument does not compile, because both
     * setUserInfo overloads match it.
     */
    public void setUserInfo(UserInfoBean userInfoBean) {
        if (userInfoBean == null) {
            this.userInfo = "";
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(userInfoBean.getSex())
                .append("_")
                .append(userInfoBean.getAge())
                .append("_")
                .append(userInfoBean.getHeight())
                .append("_")
                .append(userInfoBean.getBodyweight());
        this.userInfo = sb.toString();
    }

    /**
     * Returns the second field only when splitting on underscores yields exactly four parts, e.g.
     * "1_30_170_65" gives 30; null, empty or other shapes give 0. split drops trailing empty
     * parts, so "1_30__" has two parts and also gives 0, and a non-numeric age throws
     * NumberFormatException.
     */
    public int getAge() {
        if (!TextUtils.isEmpty(userInfo)) {
            String[] splits = userInfo.split("_");
            if (splits.length == 4) {
                return Integer.parseInt(splits[1]);
            }
        }
        return 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "DayDetect{" +
                ", time=" + time +
                ", accountId='" + getAccountIdString() + '\'' +
                ", max=" + max +
                ", min=" + min +
                ", avg=" + avg +
                ", userInfo='" + userInfo + '\'' +
                ", type=" + type +
                ", number=" + number +
                ", uploadState=" + uploadState +
                '}';
    }

    private String getAccountIdString() {
        if (!AppConfig.isDebug()) {
            return "********";
        }
        return accountId;
    }

    public String getUploadState() {
        return uploadState;
    }

    public void setUploadState(String uploadState) {
        this.uploadState = uploadState;
    }
}
