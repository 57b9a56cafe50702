/*
 * Plain holder for one notice's full record: category, identifiers, authorship, publication fields
 * and body content. It has no methods and is not Parcelable.
 */
package com.welrerel.phone.model;

public class NoticeDetail {


    public int class_id;
    public String class_name;
    public int con_id;
    public String title;
    public String author;
    public String source;
    public String pub_date;
    public String editor;
    public String content;
    public String fixMediaUrl;
}
