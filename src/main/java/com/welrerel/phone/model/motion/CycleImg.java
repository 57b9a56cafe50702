/*
 * Image entry with an id and two URL strings. It is Parcelable so that lists of it can travel
 * inside the Invite parcel. Reading and writing follow the order id, fixImgUrl, fixLargeImgUrl,
 * and a null string comes back as null.
 */
package com.welrerel.phone.model.motion;

import android.os.Parcel;
import android.os.Parcelable;

public class CycleImg implements Parcelable {
    public int id;
    public String fixImgUrl; //图片地址
    public String fixLargeImgUrl; //大图文件下载路径
    public CycleImg(){}
    public CycleImg(Parcel in){
        id = in.readInt();
        fixImgUrl = in.readString();
        fixLargeImgUrl = in.readString();
    }

    public static final Creator<CycleImg> CREATOR = new Creator<CycleImg>() {
        @Override
        public CycleImg[] newArray(int size) {
            return new CycleImg[size];
        }

        @Override
        public CycleImg createFromParcel(Parcel in) {
            return new CycleImg(in);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(fixImgUrl);
        dest.writeString(fixLargeImgUrl);
    }
}
