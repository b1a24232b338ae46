/*
 * Carries one file path so that picked items can travel in Intent extras as a parcelable list.
 * writeToParcel writes the path as its only string and the Parcel constructor reads it back, so
 * both must keep the same fields in the same order.
 */
package com.telrovik.overtime.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked media item: the path of its file.
 */
public class MediaModel implements Parcelable {
    private final String path;

    public MediaModel(String path) {
        this.path = path;
    }

    protected MediaModel(Parcel in) {
        path = in.readString();
    }

    public String getPath() {
        return path;
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(path);
    }
}
