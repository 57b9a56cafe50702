/*
 * Pairs a type string with a title and an optional hint title. The two-argument constructor leaves
 * hintTitle null.
 */
package com.welrerel.phone.model;

public class InfoType {
    public String type;
    public String title;
    public String hintTitle;

    public InfoType() {
    }

    public InfoType(String type, String title) {
        this.type = type;
        this.title = title;
    }

    public InfoType(String type, String title, String hintTitle) {
        this.type = type;
        this.title = title;
        this.hintTitle = hintTitle;
    }
}
