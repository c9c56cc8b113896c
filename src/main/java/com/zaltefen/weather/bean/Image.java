/*
 * Holds one image's path, creation time, size, display name and an integer status, and lets it
 * pass between Android components as a Parcelable. writeToParcel flattens the fields in a fixed
 * order. CREATOR rebuilds an instance through the Parcel constructor, which reads them back in
 * that same order.
 */
package com.zaltefen.weather.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {


    public String path;
    public long createTime;
    public long size;
    public String displayName;
    /**
     * Starts at 0 and is written to the Parcel too, so a status set through setStatus survives a
     * round trip.
     */
    public int status = 0;

    public Image() {
    }


    public Image(String path, long createTime, String displayName, long size) {
        this.path = path;
        this.createTime = createTime;
        this.displayName = displayName;
        this.size = size;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor exactly: path, createTime, displayName, status,
        // size. Reordering one side without the other shifts every later read.
        dest.writeString(this.path);
        dest.writeLong(this.createTime);
        dest.writeString(this.displayName);
        dest.writeInt(this.status);
        dest.writeLong(this.size);
    }


    /**
     * Rebuilds an Image from a Parcel produced by writeToParcel, and CREATOR calls it.
     */
    public Image(Parcel in) {
        this.path = in.readString();
        this.createTime = in.readLong();
        this.displayName = in.readString();
        this.status = in.readInt();
        this.size = in.readLong();
    }


    /**
     * Required by the Parcelable contract: Android uses it to rebuild single Images and to size
     * arrays of them when unparceling.
     */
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


    public long getSize() {
        return size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPath() {
        return path;
    }
}
