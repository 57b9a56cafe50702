package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Venue list item. chargeType 1 hides the badge and 3 is free; isOnlineSub 1 books online. Only id
 * travels through the parcel, which is all VenueDetailActivity reads.
 */
public class Venue implements Parcelable {
    public int id;
    public String title;
    public String address;
    public float stars;
    public int chargeType;
    public String fixImgUrl;
    public int isOnlineSub;

    public Venue() {
    }

    // only id travels through the parcel
    protected Venue(Parcel in) {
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

    public static final Creator<Venue> CREATOR = new Creator<Venue>() {
        @Override
        public Venue createFromParcel(Parcel in) {
            return new Venue(in);
        }

        @Override
        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };
}
