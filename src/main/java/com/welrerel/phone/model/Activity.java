package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Outdoor activity list item. Only act_id and act_name travel through the parcel; the detail
 * screen looks the rest up by act_id.
 */
public class Activity implements Parcelable {
    public int act_id;
    public String act_name;
    public String city_name;
    public String start_time_md;
    public String sign_status_name;
    public String fixMediumImgPath;
    public String sign_status_fontColor;
    public String sign_status_backColor;

    public Activity() {
    }

    // only act_id and act_name travel through the parcel
    protected Activity(Parcel in) {
        act_id = in.readInt();
        act_name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(act_id);
        dest.writeString(act_name);
    }

    public static final Creator<Activity> CREATOR = new Creator<Activity>() {
        @Override
        public Activity createFromParcel(Parcel in) {
            return new Activity(in);
        }

        @Override
        public Activity[] newArray(int size) {
            return new Activity[size];
        }
    };
}
