/*
 * Groups four AppConfig entries, each with an id, a page size and a remark.
 */
package com.welrerel.phone.model;

public class AppMatchConfig {

    public AppConfig advertisement;
    public AppConfig hotMatch;
    public AppConfig specialAct;
    public AppConfig recommendAct;

}
