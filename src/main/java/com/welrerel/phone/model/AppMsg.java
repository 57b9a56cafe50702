/*
 * Holds one message record (id, read flag, text and send time) and makes it Parcelable with all
 * four fields. writeToParcel and the Parcel constructor must use the same order: int, int, string,
 * string. A new field must be added to both methods at the same position, or every later value
 * shifts.
 */
package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AppMsg implements Parcelable {

    /**
     * mess_id : 13
     * is_read : 0
     * mess_cont : a****　已与您成为好友
     * send_time : 2016-12-09 05:18:04
     */

    public int mess_id;
    public int is_read;
    public String mess_cont;
    public String send_time;

    public AppMsg() {
    }

    public AppMsg(Parcel in) {
        mess_id = in.readInt();
        is_read = in.readInt();
        mess_cont = in.readString();
        send_time = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mess_id);
        dest.writeInt(is_read);
        dest.writeString(mess_cont);
        dest.writeString(send_time);
    }

    public static final Creator<AppMsg> CREATOR = new Creator<AppMsg>() {
        @Override
        public AppMsg createFromParcel(Parcel in) {
            return new AppMsg(in);
        }

        @Override
        public AppMsg[] newArray(int size) {
            return new AppMsg[size];
        }
    };
}
