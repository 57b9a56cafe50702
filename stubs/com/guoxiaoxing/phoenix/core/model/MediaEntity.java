// Stand-in for Phoenix picker's MediaEntity: one picked file (its path and, if compressed, the compressed copy's path).
package com.guoxiaoxing.phoenix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only two paths are kept; Phoenix's MediaEntity also holds details such as MIME type and size.
 */
public class MediaEntity implements Parcelable {

    private final String localPath, compressPath;

    public MediaEntity(String localPath, String compressPath) {
        this.localPath = localPath;
        this.compressPath = compressPath;
    }

    public String getLocalPath() { return localPath; }

    public String getCompressPath() { return compressPath; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localPath);
        dest.writeString(compressPath);
    }

    public static final Creator<MediaEntity> CREATOR = new Creator<MediaEntity>() {
        @Override
        public MediaEntity createFromParcel(Parcel in) { return new MediaEntity(in.readString(), in.readString()); }

        @Override
        public MediaEntity[] newArray(int size) { return new MediaEntity[size]; }
    };
}
