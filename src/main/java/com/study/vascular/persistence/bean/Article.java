/*
 * Carries an article's title, URL and biFrom value between Android components as a Parcelable.
 * Instances are built directly, or rebuilt from a parcel through CREATOR and the protected Parcel
 * constructor.
 */
package com.study.vascular.persistence.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文章：an article opened from a push message (NotificationHandler) in ArticleDetailActivity.
 * biFrom tells where the article was opened from, e.g. 5 for a push message.
 */
public class Article implements Parcelable {
    private String title;
    private String url;
    private int biFrom;

    public Article(String title, String url, int biFrom) {
        this.title = title;
        this.url = url;
        this.biFrom = biFrom;
    }

    /**
     * Reads title, url and then biFrom, the exact order writeToParcel writes them; changing the
     * order on only one side shifts the values into the wrong fields.
     */
    protected Article(Parcel in) {
        title = in.readString();
        url = in.readString();
        biFrom = in.readInt();
    }

    /**
     * Android calls this when unparceling, to rebuild single Articles and to size arrays of them.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getBiFrom() {
        return biFrom;
    }

    public void setBiFrom(int biFrom) {
        this.biFrom = biFrom;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only two strings and an int, and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with Article(Parcel), which reads the values back by position.
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(biFrom);
    }
}
