/*
 * Holds the detail of one venue booking, including status colours, payment codes, booked time
 * slots and buttons, and passes it between components as a Parcelable. Only id, venueId, payType,
 * venueName and refundRule cross the parcel, as two ints followed by three strings.
 */
package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyVenueDetail implements Parcelable{
  public int  id;


  public   int  venueId;

  public      String payType;

  public  String venueName;

  public String refundRule;

    public String orderCode;

    public String price;


    public String startDate;

    public int venue_order_status;

    public String venue_order_status_name;

    public String venue_order_status_backColor;
    public String venue_order_status_fontColor;

    public List<AppBtnType> btnList ;

    public String      mobile;
    public int venueStatus;

    public  String phone;

    public String address;

    public String orderPayQrCode;

    public String orderPayCode;
    public String subDate;


    public int stars;


    public int chargeType;

    public List<KVTheme> placeTimes;


    public String statusName;
    public MyVenueDetail() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, venueId, payType, venueName,
     * refundRule. Swapping two reads of the same type would silently put values in the wrong
     * fields. Everything else comes back null or 0.
     */
    public MyVenueDetail(Parcel in) {
        id = in.readInt();
        venueId=in.readInt();
        payType =in.readString();
        venueName = in.readString();
        refundRule = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with the parcel constructor, because a parcel carries
        // no field names.
        dest.writeInt(this.id);
        dest.writeInt(this.venueId);
        dest.writeString(payType);
        dest.writeString(this.venueName);
        dest.writeString(this.refundRule);

    }
	    public static final Parcelable.Creator<MyVenueDetail> CREATOR = new Parcelable.Creator<MyVenueDetail>() {
        @Override
        public MyVenueDetail[] newArray(int size) {
            return new MyVenueDetail[size];
        }

        @Override
        public MyVenueDetail createFromParcel(Parcel in) {
            return new MyVenueDetail(in);
        }
    };


}
