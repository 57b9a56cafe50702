/*
 * Holds an id and an image url; LeaderDetail keeps a list of these in imgCertList.
 */
package com.welrerel.phone.model;

public class LeaderCard {
    public int id;
    public String fixImgUrl;

}
