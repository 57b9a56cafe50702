/*
 * Holds one city record: its ids, coordinates, names, creation date and an image file name.
 * toString prints every field as name=value and puts quotes around the strings, so a null
 * site_name prints as site_name='null'.
 */
package com.welrerel.phone.model;

public class City {

    /**
     * city_id : 2
     * prov_id : 2
     * site_id : 3
     * latitude : 39.04299199963951
     * longitude : 117.2057399749756
     * site_name : 天津
     * city_name : 南开区
     * create_date : 2016-11-09 14:39:00
     * relFilePath : 56b9fa60-5801-4eba-a302-37b0fabe261d.png
     */

    public int city_id;
    public int prov_id;
    public int site_id;
    /**
     * Coordinates are doubles here. FitnessMap keeps its coordinates as strings.
     */
    public double latitude;
    public double longitude;
    public String site_name;
    public String city_name;
    public String create_date;
    public String relFilePath;

    @Override
    public String toString() {
        return "City{" +
                "city_id=" + city_id +
                ", prov_id=" + prov_id +
                ", site_id=" + site_id +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", site_name='" + site_name + '\'' +
                ", city_name='" + city_name + '\'' +
                ", create_date='" + create_date + '\'' +
                ", relFilePath='" + relFilePath + '\'' +
                '}';
    }

}
