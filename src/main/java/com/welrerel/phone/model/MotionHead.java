package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Header of a circle (community) detail. isInvite 0 means not followed. Only id, title and
 * isInvite travel through the parcel.
 */
public class MotionHead implements Parcelable {
    public int id;
    public String title;
    public int isInvite;
    public int attendCount;
    public List<Club> attendUserList;
    public String fixImgUrl;
    public String noticeTitles;

    public MotionHead() {
    }

    // only id, title and isInvite travel through the parcel
    protected MotionHead(Parcel in) {
        id = in.readInt();
        title = in.readString();
        isInvite = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(isInvite);
    }

    public static final Creator<MotionHead> CREATOR = new Creator<MotionHead>() {
        @Override
        public MotionHead createFromParcel(Parcel in) {
            return new MotionHead(in);
        }

        @Override
        public MotionHead[] newArray(int size) {
            return new MotionHead[size];
        }
    };
}
