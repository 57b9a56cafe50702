/*
 * Start point, end point, two addresses and an int type, passed between components as a
 * Parcelable. The parcel order is type first, then the four doubles, then the two addresses. That
 * order differs from both the field order and the seven-argument constructor, where type comes
 * last, so the Parcel constructor and writeToParcel must keep the same sequence as each other.
 */
package com.welrerel.phone.model.baidu;

import android.os.Parcel;
import android.os.Parcelable;

public class TranInfo implements Parcelable {
    public double latitude;//起点经纬度
    public double longitude;
    /**
     * Named current, but its comment marks it as the end point; cureentLongitude pairs with it.
     */
    public double cureentLatitude;//终点经纬度
    public double cureentLongitude;
    public int type;//定位类型
    public String address;//地址
    public String currentAddress;

    public TranInfo() {}

    /**
     * Arguments are the start point, the end point, the two addresses, then type.
     */
    public TranInfo(double latitude, double longitude, double cureentLatitude, double cureentLongitude, String address, String currentAddress, int type) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.cureentLatitude = cureentLatitude;
        this.cureentLongitude = cureentLongitude;
        this.address = address;
        this.type = type;
        this.currentAddress = currentAddress;
    }

    public TranInfo(Parcel in) {
        type          = in.readInt();
        latitude      = in.readDouble();
        longitude     = in.readDouble();
        cureentLatitude  = in.readDouble();
        cureentLongitude = in.readDouble();
        address = in.readString();
        currentAddress = in.readString();
    }

    public static final Creator<TranInfo> CREATOR = new Creator<TranInfo>() {
        @Override
        public TranInfo[] newArray(int size) {
            return new TranInfo[size];
        }

        @Override
        public TranInfo createFromParcel(Parcel in) {
            return new TranInfo(in);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(cureentLatitude);
        dest.writeDouble(cureentLongitude);
        dest.writeString(address);
        dest.writeString(currentAddress);
    }
}
