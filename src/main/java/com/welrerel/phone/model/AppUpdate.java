/*
 * Holds a version string together with a title, a message and a url.
 */
package com.welrerel.phone.model;

public class AppUpdate {
    public String version;
    public String message;  // "更新内容：\n优化部分功能",
    public String url;
    public String title;
}
