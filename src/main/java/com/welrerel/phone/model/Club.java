/*
 * Holds a club summary with name, address, counts and auth state, and makes it Parcelable. After a
 * round trip through a Parcel, every field except id is null or 0.
 */
package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Club implements Parcelable {
    public int id;
    public String fixImgUrl;
    public String title;  //": "校园运动联盟",
    public String address;
    public String cityName;  //": "天津",
    public String adeptSport;  //": "跑步,瑜伽,篮球",
    public String personScale;  //": "300-400",
    public int actCount;  //": 0,
    public int commCount;  //": 1
    public String isAuthName;  //认证名称
    public int isAuth;  //0没认证 1认证

    public Club() {
    }

    // only id travels through the parcel
    public Club(Parcel in) {
        // Reads the one int that writeToParcel wrote. A new field needs a read here and a write
        // there at the same position.
        id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }

    public static final Creator<Club> CREATOR = new Creator<Club>() {
        @Override
        public Club createFromParcel(Parcel in) {
            return new Club(in);
        }

        @Override
        public Club[] newArray(int size) {
            return new Club[size];
        }
    };
}
