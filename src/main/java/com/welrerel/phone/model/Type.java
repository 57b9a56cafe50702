/*
 * Moves a category entry, with its selection flag and class fields, between screens as a
 * Parcelable that writes all five fields.
 */
package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A filter or category entry (venue types, counties, act themes, tabs...). isSelect marks the
 * entry currently chosen in its list.
 */
public class Type implements Parcelable {
    public int id;
    public String title;
    public boolean isSelect;
    public int class_id;
    public String class_name;

    public Type() {
    }

    /**
     * Leaves isSelect false, class_id 0 and class_name null.
     */
    public Type(int id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Must read in the same order writeToParcel writes, or each later field gets the wrong value.
     */
    protected Type(Parcel in) {
        id = in.readInt();
        title = in.readString();
        // isSelect travels as a byte, 1 for true and 0 for false.
        isSelect = in.readByte() != 0;
        class_id = in.readInt();
        class_name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeInt(class_id);
        dest.writeString(class_name);
    }

    public static final Creator<Type> CREATOR = new Creator<Type>() {
        @Override
        public Type createFromParcel(Parcel in) {
            return new Type(in);
        }

        @Override
        public Type[] newArray(int size) {
            return new Type[size];
        }
    };
}
