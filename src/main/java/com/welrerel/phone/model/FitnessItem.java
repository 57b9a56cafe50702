/*
 * getUrl adds a fixed base in front of url. A null url gives the base followed by the text null.
 */
package com.welrerel.phone.model;

/**
 * 社区列表
 **/
public class FitnessItem {
    public int id;
    public String title;
    public int type;
    public String url;

    public String getUrl() {
        return "https://sports.app.example/front" + url;
    }
}
