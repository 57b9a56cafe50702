/*
 * Holds a match summary (times, title, price, city and sign-up status with its colours) and makes
 * it Parcelable. A Match made with the two-argument constructor and one read back from a Parcel
 * hold the same two values. In both, every other field is null.
 */
package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Match implements Parcelable {

    /**
     * medium_img_path : ake/abeaaf6bbefba256f72a74f85995c3c1d
     * sign_start_time : 2016-12-22 00:00:00
     * match_event : 2016车载游戏大赛01赛区
     * match_start_time : 2017-01-01 12:00:00
     * match_start_time_md : 1月1日
     * sign_end_time : 2016-12-29 23:59:59
     */

    public String medium_img_path;
    public String fixMediumImgPath;
    public String sign_start_time;
    public String match_event;
    public String match_start_time;
    public String match_start_time_md;
    public String sign_end_time;
    public String title;
    public String item_price;
    public String city_name;
    public String sign_status_name;
    public String sign_status_fontColor;
    /**
     * These colour strings come with sign_status_name for display, and nothing here checks their
     * format.
     */
    public String sign_status_backColor;
    public String match_end_time;
    public String match_survey;
    public int id;

    public String discuss_type;

    public Match() {
    }

    public Match(int id, String discuss_type) {
        this.id = id;
        this.discuss_type = discuss_type;
    }

    // only id and discuss_type travel through the parcel
    public Match(Parcel in) {
        // Reads the int before the string, the same order writeToParcel uses. The two methods must
        // change together.
        id = in.readInt();
        discuss_type = in.readString();
    }

    public static final Creator<Match> CREATOR = new Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel in) {
            return new Match(in);
        }

        @Override
        public Match[] newArray(int size) {
            return new Match[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(discuss_type);
    }
}
