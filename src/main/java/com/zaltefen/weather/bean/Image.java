package com.zaltefen.weather.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {


    public String name;
    public long createTime;
    public long updateTime;
    public String url;
    public int status = 0;

    public Image() {
    }


    /**
     * Status is not a parameter and stays at its default of 0.
     */
    public Image(String name, long createTime, String url, long updateTime) {
        this.name = name;
        this.createTime = createTime;
        this.url = url;
        this.updateTime = updateTime;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor exactly: name, createTime, url, status,
        // updateTime. Reordering one side without the other shifts every later read.
        dest.writeString(this.name);
        dest.writeLong(this.createTime);
        dest.writeString(this.url);
        dest.writeInt(this.status);
        dest.writeLong(this.updateTime);
    }


    /**
     * Reads in the same order writeToParcel writes. Status travels with the parcel, so it keeps
     * its value instead of resetting to 0.
     */
    public Image(Parcel in) {
        this.name = in.readString();
        this.createTime = in.readLong();
        this.url = in.readString();
        this.status = in.readInt();
        this.updateTime = in.readLong();
    }


    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };


    public long getUpdateTime() {
        return updateTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
