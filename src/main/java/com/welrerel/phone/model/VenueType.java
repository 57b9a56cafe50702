/*
 * Holds a venue category (id, title and image URL) and parcels all three fields.
 */
package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VenueType  implements Parcelable {
    public int id;
    public String title;
    public String fixImgUrl;

    public VenueType() {
    }

    /**
     * Reads the int and then the two strings in the order writeToParcel writes them, so the
     * category round-trips whole.
     */
    public VenueType(Parcel in) {
        id = in.readInt();
        title = in.readString();
        fixImgUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.fixImgUrl);
    }

    public static final Creator<VenueType> CREATOR = new Creator<VenueType>() {
        @Override
        public VenueType createFromParcel(Parcel source) {
            return new VenueType(source);
        }

        @Override
        public VenueType[] newArray(int size) {
            return new VenueType[size];
        }
    };
}
