/*
 * Holds an order summary for display and payment, including a remaining time, member and ordinary
 * totals, and a list of item strings. Every field is parcelled: three ints, two floats, six
 * strings, then the list.
 */
package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Order  implements Parcelable {
    public int orderId;
    public int remainTime;
    public int memTotalTime;
    public float totalPrice;
    public float memTotalPrice;
    public String date;
    public String title;
    public String phone;
    public String project;
    public String orderCode;
    public String type;
    public ArrayList<String> items;

    public Order() {
    }

    /**
     * The read sequence must match writeToParcel exactly. The first three ints are orderId,
     * remainTime and memTotalTime, the floats are totalPrice and memTotalPrice, and type comes
     * before date among the strings.
     */
    public Order(Parcel in) {
        orderId = in.readInt();
        remainTime = in.readInt();
        memTotalTime = in.readInt();
        totalPrice = in.readFloat();
        memTotalPrice = in.readFloat();
        type = in.readString();
        date = in.readString();
        title = in.readString();
        phone = in.readString();
        project = in.readString();
        orderCode = in.readString();
        // readArrayList rebuilds the list written by writeList, keeping element order. A null list
        // written on the other side reads back as null rather than empty.
        items =in.readArrayList(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.orderId);
        dest.writeInt(this.remainTime);
        dest.writeInt(this.memTotalTime);
        dest.writeFloat(this.totalPrice);
        dest.writeFloat(this.memTotalPrice);
        dest.writeString(this.type);
        dest.writeString(this.date);
        dest.writeString(this.title);
        dest.writeString(this.phone);
        dest.writeString(this.project);
        dest.writeString(this.orderCode);
        dest.writeList(this.items);
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
