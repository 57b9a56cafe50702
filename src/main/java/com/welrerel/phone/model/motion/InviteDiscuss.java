package com.welrerel.phone.model.motion;

/**
 * One comment on an activity, listed in InviteDetail.commentList.
 */
public class InviteDiscuss {
    public int id;
    public int userId;    //用户id
    public int sex;       //性别 1：女， 0：男
    public String title;  //评论用户名
    public String fixImgUrl; //链接
    public String commentDate; //评论时间
    public String content; //内容
    public String userName; //名称
}
