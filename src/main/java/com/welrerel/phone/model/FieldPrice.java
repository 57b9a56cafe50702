/*
 * One record type serves both as a price cell and as a grid header. A cell fills price, mem_price
 * and status. startTime through times form a time header, and placeId forms a place header.
 */
package com.welrerel.phone.model;

public class FieldPrice {

    /**
     *
     * {
     * "price":20,
     * "mem_price":20,
     * "status":1
     * "startTime":"09:00:00","endTime":"10:00:00","id":1,"times":"周一09:00-10:00","作为时间头部返回"
     * "mem_time": 1,
     * "placeId": 1,"作为场地头部返回"
     * "strateId": 1
     * "type":1,表示是否是有效的一天
     *
     * }
     */

    public float mem_price;
    public int status;
    public int type;
    public float price;
    public String startTime;
    public String endTime;
    public int id;
    public String times;
    public int mem_time;
    public int placeId;
    public String placeName;
    public int timeId;
    public int strateId;
}
