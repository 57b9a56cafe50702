/*
 * Plain holder for one bookable field time slot: place id, time id, price, start and end times.
 */
package com.welrerel.phone.model;

public class VenueFieldInfo {
    public   int  place_id;
    public int  time_id;
    public float price;
    public   String  end_time;

    public   String  start_time;
    /**
     * The argument order differs from the field order. For example, new VenueFieldInfo(3, 7, 50f,
     * "10:00", "09:00") sets time_id 3, place_id 7, end_time "10:00" and start_time "09:00".
     */
    public VenueFieldInfo(int time_id,int place_id,float  price,String end_time,String start_time) {
        this.place_id=place_id;
        this.time_id=time_id;
        this.price=price;
        this.end_time=end_time;
        this.start_time=start_time;
    }
}
