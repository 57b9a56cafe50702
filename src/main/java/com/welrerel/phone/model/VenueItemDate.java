/*
 * Holds one selectable date entry for a venue item and can be parcelled. Only id, venue_id, date,
 * title and project cross the parcel. week, type, ymdDate and code are not restored.
 */
package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VenueItemDate  implements Parcelable{
    public int id;
    public String week;
    public String date;
    public String title;
    public String project;
    public int type;

    public String ymdDate;
    public int code;


    public int venue_id;

    public VenueItemDate() {
    }

    /**
     * Reads two ints and then three strings, mirroring writeToParcel. Any added field must be
     * written and read at the same position.
     */
    public VenueItemDate(Parcel in) {
        id = in.readInt();
        venue_id=in.readInt();
        date = in.readString();
        title = in.readString();
        project = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.venue_id);
        dest.writeString(this.date);
        dest.writeString(this.title);
        dest.writeString(this.project);
    }

    public static final Creator<VenueItemDate> CREATOR = new Creator<VenueItemDate>() {
        @Override
        public VenueItemDate createFromParcel(Parcel source) {
            return new VenueItemDate(source);
        }

        @Override
        public VenueItemDate[] newArray(int size) {
            return new VenueItemDate[size];
        }
    };
}
