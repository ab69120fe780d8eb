/*
 * Carries one message's date, title and content as strings and can be flattened into a Parcel to
 * pass between Android components. The Parcel constructor and writeToParcel must stay in step,
 * because values are read back purely by position.
 */
package com.study.vascular.persistence.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的消息：a push message kept in MINE_MESSAGE. Built from the push JSON by NotificationHandler and
 * passed to MessageDetailActivity as a Parcelable.
 */
public class MineMessage implements Parcelable {
    private String date;
    private String title;
    private String content;

    public MineMessage(String date, String title, String content) {
        this.date = date;
        this.title = title;
        this.content = content;
    }

    /**
     * Reads in the order writeToParcel writes: date, title, content. Swapping either side would
     * put values into the wrong fields without any error.
     */
    protected MineMessage(Parcel in) {
        date = in.readString();
        title = in.readString();
        content = in.readString();
    }

    /**
     * Android looks up this field by name to rebuild the object, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<MineMessage> CREATOR = new Creator<MineMessage>() {
        @Override
        public MineMessage createFromParcel(Parcel in) {
            return new MineMessage(in);
        }

        @Override
        public MineMessage[] newArray(int size) {
            return new MineMessage[size];
        }
    };

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(title);
        dest.writeString(content);
    }
}
