/*
 * Small Parcelable message that carries an id, parent id, URL, type and title between components.
 * Each constructor fills a different subset, and all five fields are parcelled.
 */
package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TransMsg  implements Parcelable {
    public int id;
    public int parent_id;
 public String url;
    public String type;
    public String title;
    public TransMsg() {
    }
    /**
     * Sets only type. id and parent_id stay 0, and url and title stay null.
     */
    public TransMsg(String type) {
        this.type = type;
    }

    /**
     * Sets id and type; url, title and parent_id keep their defaults.
     */
    public TransMsg(int  id,String type) {
        this.id = id;
        this.type = type;
    }

    /**
     * Sets url and title; id and parent_id stay 0 and type stays null.
     */
    public TransMsg(String url, String title) {
        this.url = url;
        this.title = title;
    }
    /**
     * Reads two ints and then three strings in the order writeToParcel writes them.
     */
    public TransMsg(Parcel in) {
        id = in.readInt();
        parent_id = in.readInt();
        url = in.readString();
        type = in.readString();
        title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.parent_id);
        dest.writeString(url);
        dest.writeString(type);
        dest.writeString(title);

    }

    public static final Parcelable.Creator<TransMsg> CREATOR = new Parcelable.Creator<TransMsg>() {

        @Override
        public TransMsg[] newArray(int size) {
            return new TransMsg[size];
        }
        @Override
        public TransMsg createFromParcel(Parcel in) {
            return new TransMsg(in);
        }

    };
 
}
