/*
 * Holds the details of one activity as plain public fields and makes it Parcelable, so it can be
 * put into an Intent or Bundle. writeToParcel and the Parcel constructor move a single int between
 * them. After a round trip every other field is null or 0, so a receiver has only the id to work
 * with.
 */
package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ActDetail implements Parcelable {
    public String sign_mode;     //，0：选项，1：团队报名
    public String act_detail;
    public String type;
    public String hasBeginTime;    //是否开始,0：开始,1：未开始,2：已结束
    public String sign_end_time;
    public String fixPhotoUrl;  //图片
    public String cost_desc;
    /**
     * The fee is kept both as a number here and as text in str_price. Nothing in this class keeps
     * the two in step, so setting one leaves the other unchanged.
     */
    public double price;   //报名费
    public String str_price;   //报名费
    public String sign_end_timeHMS_;
    public int is_collection;
    public int limit_person;
    public String stepInfoRankUrl;
    public String return_timeHMS_;
    public String source_url;
    public String goal_addr;
    public int act_id;
    public String return_time;
    public String start_time;
    public String act_name;
    public String gather_timeHMS_;
    public String gather_addr;
    public String theme_name;
    public String notice_item;
    public String start_timeHMS_;
    public int strength_level;
    public int signUserCount;
    public int sign_status;
    public String nickName;
    public String gather_time;
    public String fixMediumImgPath;

    public ActDetail() {
    }

    // only act_id travels through the parcel
    public ActDetail(Parcel in) {
        // Reads back the one int that writeToParcel wrote. Reads and writes must keep the same
        // count and order.
        act_id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(act_id);
    }

    /**
     * Android finds CREATOR by this exact name when it rebuilds an object from a Parcel, so it
     * must stay public, static and final.
     */
    public static final Creator<ActDetail> CREATOR = new Creator<ActDetail>() {
        @Override
        public ActDetail createFromParcel(Parcel in) {
            return new ActDetail(in);
        }

        @Override
        public ActDetail[] newArray(int size) {
            return new ActDetail[size];
        }
    };
}
