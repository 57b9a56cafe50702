/*
 * Holds one notice or news item as twelve public fields. Unlike several sibling models, it parcels
 * every field: three ints (type, attr, con_id) followed by nine strings. A notice therefore
 * survives a round trip through an Intent or Bundle whole.
 */
package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Notice implements Parcelable {


    public int type;
    public int attr;
    public int con_id;
    public String url;
    public String title;
    public String source;
    public String pub_date;
    public String thumb_img;
    public String source_url;
    public String detailUrl;
    public String fixThumbImg;
    public String rel_object_id;

    public Notice() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the wire layout. The protected constructor below must read the
     * same types in the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.attr);
        dest.writeInt(this.con_id);
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.source);
        dest.writeString(this.pub_date);
        dest.writeString(this.thumb_img);
        dest.writeString(this.source_url);
        dest.writeString(this.detailUrl);
        dest.writeString(this.fixThumbImg);
        dest.writeString(this.rel_object_id);
    }

    /**
     * Reads the three ints and then the nine strings in the order they were written. Inserting a
     * field in the middle on only one side would shift every later string into its neighbour.
     */
    protected Notice(Parcel in) {
        this.type = in.readInt();
        this.attr = in.readInt();
        this.con_id = in.readInt();
        this.url = in.readString();
        this.title = in.readString();
        this.source = in.readString();
        this.pub_date = in.readString();
        this.thumb_img = in.readString();
        this.source_url = in.readString();
        this.detailUrl = in.readString();
        this.fixThumbImg = in.readString();
        this.rel_object_id = in.readString();
    }

    public static final Creator<Notice> CREATOR = new Creator<Notice>() {
        @Override
        public Notice createFromParcel(Parcel source) {
            return new Notice(source);
        }

        @Override
        public Notice[] newArray(int size) {
            return new Notice[size];
        }
    };
}
