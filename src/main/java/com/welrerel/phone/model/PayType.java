/*
 * Plain holder for one payment option shown to the user: labels, icon URL, type code and selection
 * flags.
 */
package com.welrerel.phone.model;

public class PayType {
    public String memPriceTotalStr;

    public int selected;

    public String title;

    public String fixImgUrl;

    public int type;

    public boolean isClick;

    public String isOpen;

    public String msg;


}
