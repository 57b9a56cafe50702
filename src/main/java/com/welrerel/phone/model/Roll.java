/*
 * Plain holder for one carousel entry: an id and an image URL.
 */
package com.welrerel.phone.model;

public class Roll {


    public int id;
    public String fixImgUrl;
}
