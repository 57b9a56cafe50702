/*
 * Carries a titled option between screens as a Parcelable, and writes all six fields into the
 * parcel.
 */
package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A titled option: fitness-map content items (type 926 uses the two-item layout), form options
 * (value is the option's value) and the circle entries passed to MyInvite/MyDynamic.
 */
public class Theme implements Parcelable {
    public int id;
    public String title;
    public int type;
    public String color;
    public String imgUrl;
    public String value;

    public Theme() {
    }

    /**
     * Leaves color, imgUrl and value null.
     */
    public Theme(int id, String title, int type) {
        this.id = id;
        this.title = title;
        this.type = type;
    }

    public Theme(int id, String title, int type, String color, String imgUrl) {
        this(id, title, type);
        this.color = color;
        this.imgUrl = imgUrl;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, title, type, color, imgUrl, value.
     * Changing one side alone would shift every later field.
     */
    protected Theme(Parcel in) {
        id = in.readInt();
        title = in.readString();
        type = in.readInt();
        color = in.readString();
        imgUrl = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeString(color);
        dest.writeString(imgUrl);
        dest.writeString(value);
    }

    /**
     * Android uses CREATOR to rebuild Theme objects and arrays from a parcel.
     */
    public static final Creator<Theme> CREATOR = new Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel in) {
            return new Theme(in);
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };
}
