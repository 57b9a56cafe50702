/*
 * Holds the fuller record of one club. It adds a description, business scope, led difficulty and
 * apply date to the fields that Club has, and it is not Parcelable.
 */
package com.welrerel.phone.model;

public class ClubDetail {
    public int id;                //": 26,
    public String fixImgUrl;
    public String title;          //": "rfrgg",
    public String address;        //": "fggg",
    public String cityName;       //": "天津",
    public String adeptSport;     //": "游泳,跑步,健身",
    public String personScale;    //": "400-500",
    public String clubDesc;       //": "fgggg",
    public String scopeBusiness;  //": "fVfd",
    public String ledDific;       //": "健身,康复",
    public String applyDate;
}
