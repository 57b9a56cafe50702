package com.welrerel.phone.model;

import java.util.List;

/**
 * Top-level comment with its replies nested in replyList; the sample shows that list empty.
 */
public class Discuss {

    /**
     * object_id : 1
     * title : 1
     * replyList : []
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
    public int user_id;
    public String comment_time;
    public String comment_name;
    public int parent_id;
    public List<DiscussItem> replyList;
}
