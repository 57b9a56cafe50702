/*
 * A user id, a selection flag, and that user's list of DynamicTable form fields. Only idUser and
 * sign_form_json go through the parcel, so isSelect reads back false. The list is rebuilt with
 * DynamicTable's class loader, or is null when null was written.
 */
package com.welrerel.phone.model.table;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TableAllCondtion implements Parcelable{

    public long idUser;
    public boolean isSelect;
    public List<DynamicTable> sign_form_json;

    public TableAllCondtion() {}

    public TableAllCondtion(Parcel in) {
        idUser = in.readLong();
        sign_form_json = in.readArrayList(DynamicTable.class.getClassLoader());
    }

    public static final Creator<TableAllCondtion> CREATOR = new Creator<TableAllCondtion>() {
        @Override
        public TableAllCondtion[] newArray(int size) {
            return new TableAllCondtion[size];
        }

        @Override
        public TableAllCondtion createFromParcel(Parcel in) {
            return new TableAllCondtion(in);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(idUser);
        dest.writeList(sign_form_json);
    }
}
