/*
 * Signed-up user entry made Parcelable, but only title and memberInfo go through the parcel, in
 * that order.
 */
package com.welrerel.phone.model.motion;

import android.os.Parcel;
import android.os.Parcelable;

public class SignUser implements Parcelable {
    public String title;
    public String memberInfo;
    public String fixImgUrl;
    public String signDate;
    public int id;
    public int sex;       //性别 1：女， 0：男

    public SignUser() {}

    /**
     * fixImgUrl, signDate, id and sex are not read, so after unparceling they hold null or 0
     * whatever the sender had.
     */
    public SignUser(Parcel in) {
        title          = in.readString();
        memberInfo      = in.readString();
    }

    public static final Creator<SignUser> CREATOR = new Creator<SignUser>() {
        @Override
        public SignUser[] newArray(int size) {
            return new SignUser[size];
        }

        @Override
        public SignUser createFromParcel(Parcel in) {
            return new SignUser(in);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(memberInfo);
    }
}
