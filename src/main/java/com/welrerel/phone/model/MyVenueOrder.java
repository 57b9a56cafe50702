/*
 * Holds one row of a venue order list as public fields and lets it be parcelled. Only id, venueId
 * and payType are written and read back, in that order. Fields such as price, status and btnList
 * are left at null or 0 after unparcelling.
 */
package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyVenueOrder implements Parcelable{
  public int  id;


  public   int  venueId;

  public      String payType;

  public  String venueName;

  public String price;
    public  String  startDate;
    public  int  commBtn;
    public  int  status;

    public String venue_order_status_name;

    public String venue_order_status_fontColor;

    public List<AppBtnType> btnList ;
    public int venueStatus;
    public String itemName;

    public MyVenueOrder() {
    }

    /**
     * Reads two ints and then one string, mirroring writeToParcel. Any change to one side needs
     * the same change on the other.
     */
    public MyVenueOrder(Parcel in) {
        id = in.readInt();
        venueId=in.readInt();
        payType =in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.venueId);
        dest.writeString(payType);

    }
	    public static final Parcelable.Creator<MyVenueOrder> CREATOR = new Parcelable.Creator<MyVenueOrder>() {
        @Override
        public MyVenueOrder[] newArray(int size) {
            return new MyVenueOrder[size];
        }

        @Override
        public MyVenueOrder createFromParcel(Parcel in) {
            return new MyVenueOrder(in);
        }
    };

}
