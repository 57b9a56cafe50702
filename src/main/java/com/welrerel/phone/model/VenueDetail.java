/*
 * Plain holder for a venue's full profile: contact and hours, pricing text, projects, images,
 * facilities, services and counters. It has no methods and is not Parcelable.
 */
package com.welrerel.phone.model;

import java.util.List;

public class VenueDetail {
    public String address;


    public String itemName;

    /**
     * stars is a float here, while MyVenueDetail stores stars as an int.
     */
    public float stars;

    public String orderCountStr;



    public String phone;

    public String priceStandard;

    public String more;

    public String offHours;
    public List<VenueProject>   itemNameList;
    public String venueType;

    public String venueDesc;


    public String trafficMode;

    public String noticeAddress;

    public String shareAddress;

    public String fixImgUrl;


    public int isNotice;

    public int isCollection;
    public int id;


    public int noticeNum;

    public int interCount;
    public String title;


    public int chargeType;

    public  int srvType;

    public List<Roll> imgList;

    public String fixSoundImgUrl;

   /**
    * Each element is itself a list of KVTheme, so reading the facilities takes two nested loops.
    */
   public List<List<KVTheme>> venueFacilList;

    public List<KVTheme> venueServiceList;

}
