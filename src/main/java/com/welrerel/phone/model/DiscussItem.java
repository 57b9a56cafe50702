/*
 * Holds one comment record; Discuss keeps a list of these in replyList. It declares comment_id and
 * sub_terminal, which Discuss does not, although both keys appear in the sample record.
 */
package com.welrerel.phone.model;

public class DiscussItem {

    /**
     * object_id : 1
     * title : 1
     * comment_time_str : 8月5号
     * content : 2222
     * sub_terminal : 0
     * user_id : 5
     * srv_type : 3
     * comment_time : 2016-08-06 12:10:06
     * comment_id : 1
     * comment_name : 1111
     * parent_id : 0
     */

    public int object_id;
    public int srv_type;
    public String fixPhotoUrl;
    public String title;
    public String comment_time_str;
    public String content;
    public int sub_terminal;
    public int user_id;
    public String comment_time;
    public int comment_id;
    public String comment_name;
    public int parent_id;
}
