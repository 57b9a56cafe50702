package com.welrerel.phone.model;

/**
 * A bookable place; FieldPrice.placeId is returned as the place header.
 */
public class FieldPlace {

    /**
     * title : 场地A
     * id : 1
     */

    public String title;
    public int id;

}
