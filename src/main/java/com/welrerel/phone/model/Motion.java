/*
 * Holds a summary with a title, a description and three counts, and makes it Parcelable. After a
 * Parcel round trip the counts read 0 and the strings are null.
 */
package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Motion implements Parcelable {
    public int id;             //": 30,
    public String fixImgUrl;
    public String title;
    public String commDesc;    //": "盛事介绍盛事介绍",
    public int attendCount;    //": 0,
    public int inviteCount;    //": 0,
    public int trendCount;     //": 0

    public Motion() {
    }

    // only id travels through the parcel
    public Motion(Parcel in) {
        // This one int read must match the single int that writeToParcel writes.
        id = in.readInt();
    }

    public static final Creator<Motion> CREATOR = new Creator<Motion>() {
        @Override
        public Motion createFromParcel(Parcel in) {
            return new Motion(in);
        }

        @Override
        public Motion[] newArray(int size) {
            return new Motion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }
}
