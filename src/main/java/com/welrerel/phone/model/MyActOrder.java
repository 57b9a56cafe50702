/*
 * Holds one activity sign-up order for display and makes it Parcelable. It has status codes with
 * their colours, the price as text, btnList buttons, and int deleteBtn and commentBtn flags. The
 * Parcel constructor and writeToParcel must stay in step: two ints, act_id then act_sign_id,
 * followed by the payType string.
 */
package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyActOrder implements Parcelable {

    /**
     * act_id : 3
     * sign_date : 2016-12-28 13:01:19
     * act_status : 1
     * act_title : null
     * city_name : 天津
     * act_sign_status : 2
     * price : 0.01
     * sign_status : 1
     * act_sign_id : 2
     */

    public String sign_date;
    public int act_status;
    public String act_title;
    public String city_name;
    public int act_sign_status;
    public String act_sign_status_backColor;
    public String act_sign_status_fontColor;
    public String price;
    public String act_sign_status_name;
    public int sign_status;
    public int act_id;
    public int act_sign_id;

    public List<AppBtnType> btnList;
    /**
     * deleteBtn and commentBtn are plain ints that sit beside btnList. Nothing in this class ties
     * them to entries of that list.
     */
    public int deleteBtn;
    public int commentBtn;
    public String payType;  //不属于服务端返回 对列表进行标注 选择付款方式

    public MyActOrder() {
    }

    // only act_id, act_sign_id and payType travel through the parcel
    public MyActOrder(Parcel in) {
        act_id = in.readInt();
        act_sign_id = in.readInt();
        payType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(act_id);
        dest.writeInt(act_sign_id);
        dest.writeString(payType);
    }

    public static final Creator<MyActOrder> CREATOR = new Creator<MyActOrder>() {
        @Override
        public MyActOrder createFromParcel(Parcel in) {
            return new MyActOrder(in);
        }

        @Override
        public MyActOrder[] newArray(int size) {
            return new MyActOrder[size];
        }
    };
}
