/*
 * Groups five AppConfig entries, each with an id, a page size and a remark.
 */
package com.welrerel.phone.model;

public class AppHomeConfig {

    public AppConfig banner;
    public AppConfig advertisement;
    public AppConfig recommendVenue;
    public AppConfig hotMatch;
    public AppConfig sportNews;
}
