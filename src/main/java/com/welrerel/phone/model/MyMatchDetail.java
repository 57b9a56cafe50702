/*
 * Carries one match registration's details as public fields, with nested group info, the players
 * and the action buttons, and can be passed between Android components as a Parcelable. Only
 * orderId and payType go through the parcel: writeToParcel writes them and the parcel constructor
 * reads them back in the same order.
 */
package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyMatchDetail implements Parcelable{
  public   String sponsor;

  public   String signDate;
  public	String orderCode;
  public	int  refundStatus;


    public String eventName;


  public String matchSignItemName;

    public String address;

    public String matchTitle;
    public String matchStartTime;

    public String groupExcelHint;

    public int matchSignStatus;

    public int payStatus;

    public String totalPrice;

    public int itemMode;

    public String matchSignStatusName;

    public int commonStatus;

    public int cancelStatus;

    public String chargeModeDesc;


    public int isUpdateVol;

    public int deleteStatus;




    public int signStatus;

    public String signStatusName;


    public int signType;


    public int signUserCount;

  public   int matchStatus;

    public int chargeMode;

    public String itemPrice;

    public RegisGroup groupInfo;

    public int orderId;

    public String payType;

    public String itemName;

    public int groupSignMode;


    public String fixImgUrl;
    public int itemId;

    public int matchId;

   public List<PlayerUser> userList ;

    public List<AppBtnType> btnList;



    /**
     * Leaves every field at its default so callers can fill the public fields directly.
     */
    public MyMatchDetail() {
    }

    /**
     * Reads the int and then the string in the order writeToParcel wrote them. Every other field
     * on the rebuilt object stays at its Java default: null for objects and lists, 0 for ints.
     */
    public MyMatchDetail(Parcel in) {
        orderId = in.readInt();
        payType = in.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.orderId);
        dest.writeString(this.payType);

    }
    /**
     * Android looks up this static field by name to rebuild instances. createFromParcel delegates
     * to the parcel constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<MyMatchDetail> CREATOR = new Creator<MyMatchDetail>() {
        @Override
        public MyMatchDetail createFromParcel(Parcel source) {
            return new MyMatchDetail(source);
        }

        @Override
        public MyMatchDetail[] newArray(int size) {
            return new MyMatchDetail[size];
        }
    };
}
