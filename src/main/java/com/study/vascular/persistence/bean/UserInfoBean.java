/*
 * Holds one person's profile and moves it through two channels. The 12-argument constructor and
 * the setters serve the database mapping in UserInfoBeanDao, and the Parcelable side lets the
 * object pass between Android components. Both channels depend on field order: the DAO passes
 * columns to the constructor by position, and the Parcel constructor reads back exactly what
 * writeToParcel wrote, in the same sequence. Numeric codes such as flag, effective and sex are
 * plain ints with no range check, so any value that is set is kept.
 */
package com.study.vascular.persistence.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户信息：the study user (flag 0) or a family member the user follows (flag 1), one row per
 * account id. Stored locally in USER_INFO_BEAN and on Parse in the class of the same name.
 */
public class UserInfoBean implements Parcelable {

    private String accountId; // 用户ID，每个家庭成员一个
    private String userStudyId;
    private int flag; // 0 本人, 1 关注的家人
    private int effective; // 1 有效, 2 已删除
    private String username;
    private int sex; // 0 女, 1 男
    private int age;
    private int height; // cm
    private int bodyweight; // kg
    private String phoneNumber;
    private String province;
    private String userPhoto; // 头像本地路径

    /**
     * Leaves every String null and every int 0, so flag and sex read as 0 until they are set.
     */
    public UserInfoBean() {
    }

    /**
     * Parameter order equals UserInfoBeanDao's column order, which its readEntity relies on when
     * calling this constructor.
     */
    public UserInfoBean(String accountId, String userStudyId, int flag, int effective, String username, int sex, int age, int height, int bodyweight, String phoneNumber, String province, String userPhoto) {
        this.accountId = accountId;
        this.userStudyId = userStudyId;
        this.flag = flag;
        this.effective = effective;
        this.username = username;
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.bodyweight = bodyweight;
        this.phoneNumber = phoneNumber;
        this.province = province;
        this.userPhoto = userPhoto;
    }

    /**
     * Reads strings and ints in writeToParcel's order, and a null string written out comes back
     * null. A new field must be added at the same position in both methods.
     */
    protected UserInfoBean(Parcel in) {
        accountId = in.readString();
        userStudyId = in.readString();
        flag = in.readInt();
        effective = in.readInt();
        username = in.readString();
        sex = in.readInt();
        age = in.readInt();
        height = in.readInt();
        bodyweight = in.readInt();
        phoneNumber = in.readString();
        province = in.readString();
        userPhoto = in.readString();
    }

    /**
     * Android looks up this exact public static field to recreate instances and arrays from a
     * Parcel.
     */
    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel in) {
            return new UserInfoBean(in);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };

    /**
     * accountId is also the UNIQUE column in the DAO, so two beans with the same account id map to
     * one stored row.
     */
    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getUserStudyId() {
        return userStudyId;
    }

    public void setUserStudyId(String userStudyId) {
        this.userStudyId = userStudyId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getEffective() {
        return effective;
    }

    public void setEffective(int effective) {
        this.effective = effective;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBodyweight() {
        return bodyweight;
    }

    public void setBodyweight(int bodyweight) {
        this.bodyweight = bodyweight;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same order as the Parcel constructor reads
        dest.writeString(accountId);
        dest.writeString(userStudyId);
        dest.writeInt(flag);
        dest.writeInt(effective);
        dest.writeString(username);
        dest.writeInt(sex);
        dest.writeInt(age);
        dest.writeInt(height);
        dest.writeInt(bodyweight);
        dest.writeString(phoneNumber);
        dest.writeString(province);
        dest.writeString(userPhoto);
    }

    @Override
    public String toString() {
        // Prints only the numeric fields; the ids, name, phone number, province and photo path
        // never appear in the output.
        return "UserInfoBean{" +
                "flag=" + flag +
                ", effective=" + effective +
                ", sex=" + sex +
                ", age=" + age +
                ", height=" + height +
                ", bodyweight=" + bodyweight +
                '}';
    }
}
