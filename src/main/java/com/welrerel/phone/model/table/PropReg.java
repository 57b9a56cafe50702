/*
 * One validation rule for a form field: a regular expression and its prompt message, parceled as
 * those two strings in that order. DynamicTable carries a list of these in prop_reg.
 */
package com.welrerel.phone.model.table;

import android.os.Parcel;
import android.os.Parcelable;

public class PropReg implements Parcelable {
    public String regmsg; //提示语
    public String regstr; //对应的正则表达式

    public PropReg() {}

    public PropReg(Parcel in) {
        regmsg   = in.readString();
        regstr  = in.readString();
    }

    public static final Creator<PropReg> CREATOR = new Creator<PropReg>() {
        @Override
        public PropReg[] newArray(int size) {
            return new PropReg[size];
        }

        @Override
        public PropReg createFromParcel(Parcel in) {
            return new PropReg(in);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(regmsg);
        dest.writeString(regstr);
    }
}
