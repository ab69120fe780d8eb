/*
 * Parcelable wrapper around one int, so the page type can travel in an Intent or Bundle; the
 * parcel holds only that int.
 */
package com.study.vascular.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 说明页的类型：1 脉率，2 脉搏波传导速度（带示意图）
 */
public class InsType implements Parcelable {
    private final int type;

    public InsType(int type) {
        this.type = type;
    }

    protected InsType(Parcel in) {
        type = in.readInt();
    }

    public int getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must write exactly what the Parcel constructor reads, one int, or unparceling goes out
        // of step.
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InsType> CREATOR = new Creator<InsType>() {
        @Override
        public InsType createFromParcel(Parcel in) {
            return new InsType(in);
        }

        @Override
        public InsType[] newArray(int size) {
            return new InsType[size];
        }
    };
}
