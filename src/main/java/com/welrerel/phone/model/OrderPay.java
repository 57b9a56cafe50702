/*
 * Describes an order awaiting payment: amount, remaining time, whether it is free, and the payment
 * methods offered. Only orderId and orderType are parcelled.
 */
package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderPay  implements Parcelable {
    public int orderId;
    public int remainTime;
    public float totalPrice;
    public String title;
    public String orderCode;


    public  boolean orderFree;


    public String orderType;

    public List<PayType>   payType;

    public OrderPay() {
    }

    /**
     * Sets just the two parcelled fields; the others stay null, 0 or false until assigned.
     */
    public OrderPay(int orderId,String orderType) {
        this.orderId = orderId;
        this.orderType = orderType;
    }

    /**
     * Reads the int then the string, matching writeToParcel. totalPrice, payType and the rest are
     * not restored.
     */
    public OrderPay(Parcel in) {
        orderId = in.readInt();
        orderType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.orderId);
        dest.writeString(this.orderType);

    }

    public static final Creator<OrderPay> CREATOR = new Creator<OrderPay>() {
        @Override
        public OrderPay createFromParcel(Parcel source) {
            return new OrderPay(source);
        }

        @Override
        public OrderPay[] newArray(int size) {
            return new OrderPay[size];
        }
    };
}
