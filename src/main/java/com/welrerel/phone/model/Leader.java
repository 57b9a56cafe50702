/*
 * Holds a leader summary with auth state, counts, experience and certificate details, and makes it
 * Parcelable. After a round trip through a Parcel, every field other than id is 0, false or null.
 */
package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Leader implements Parcelable {
    public int id;            //": 2,
    public String fixImgUrl;
    public String title;      //": "runner",
    public String address;
    public String cityName;   //": "天津",
    public String adeptSport; //": "健身,散打,瑜伽",
    public String isAuthName;  //认证名称
    public int isAuth;  //0没认证 1认证
    public int commCount;  //"评论数
    public int actCount;  //参与数
    public boolean hasCert;  //"证书有权限
    /**
     * ledExp and ledExpName hold the same experience as a code and as a display name. Nothing here
     * keeps the two in step.
     */
    public int ledExp; //带队经历
    public String ledExpName; //带队经历
    public String ledPersonNumName; //带队人数
    public String gradeName; //证书等级

    public Leader() {
    }

    // only id travels through the parcel
    public Leader(Parcel in) {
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

    public static final Creator<Leader> CREATOR = new Creator<Leader>() {
        @Override
        public Leader createFromParcel(Parcel in) {
            return new Leader(in);
        }

        @Override
        public Leader[] newArray(int size) {
            return new Leader[size];
        }
    };
}
