/*
 * Detail payload that pairs comment and sign-up counts with the lists of sign-up users and
 * comments.
 */
package com.welrerel.phone.model.motion;

import java.util.List;

public class InviteDetail {
    public int  commentCount; //评论数
    public int isPub; //是否已发布
    public int signCount; //已报名数
    public List<SignUser> signList;   //报名人列表
    public List<InviteDiscuss> commentList;   //评论人列表
}
