/*
 * Activity card data with flags, counts, text fields and a list of CycleImg images. It is
 * Parcelable so that one card can be handed to another screen in a single object. Flags are ints
 * holding codes; ownePub and isInvite use 1 for yes and 2 for no. Counts such as signCount and
 * text such as distance are held as strings.
 */
package com.welrerel.phone.model.motion;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Invite implements Parcelable {
    public int id; //活动id
    public int isEnd;//活动是否结束
    public int isPub; //是否已发布
    public int isSign; //是否已报名
    /**
     * An Invite built with the no-argument constructor holds 0 here, which matches neither code.
     */
    public int ownePub; //是否已经是该电子圈发布者   1：是  2：否
    public int isPraise; //是否已赞
    public int isInvite; //是否已申请   是否已申请      1:是 2：否

    public int commCount;//评论数
    public int praiseCount;//赞数
    public int inviteType; //活动状态   1：人人约 2:电子围栏

    public int type; //圈子活动传1

    public String title; //标题
    public String content; //活动内容
    public String dateDiff; //距离结束时间
    public int  personNum; //人数
    public String address; //地址
    public String costType; //费用
    public String distance;  //当前地点距离起点距离
    public String fixImgUrl; //图片地址
    /**
     * Kept as a string here, unlike the int signCount in InviteDetail, so callers that need a
     * number must parse it.
     */
    public String signCount; //参与人：当前报名人数
    public String inviteDate; //约逑时间
    public String inviteDesc; //内容描述
    public String personType; //人员类型  0：不限，1：限女生，2:限男生
    public String signEndDate; //报名截止时间
    public String pubUserName; //发布者用户名
    public String shareAddress;
    /**
     * Written with writeList, so every element must be a CycleImg or another type Parcel can
     * write. It is read back as an ArrayList using CycleImg's class loader, or as null when null
     * was written.
     */
    public List<CycleImg> trendAtlasList;


    public Invite() {}

    /**
     * Reads twelve ints, fourteen strings, then the image list, in the same order writeToParcel
     * writes them. A change on one side only misreads every later field.
     */
    public Invite(Parcel in) {
        id          = in.readInt();
        isEnd      = in.readInt();
        isPub   = in.readInt();
        isSign  = in.readInt();
        ownePub = in.readInt();
        isPraise = in.readInt();
        isInvite = in.readInt();
        commCount = in.readInt();
        praiseCount = in.readInt();
        inviteType = in.readInt();
        type = in.readInt();
        // personNum is declared among the strings but is read last in the int block; the write
        // side puts it in the same slot.
        personNum = in.readInt();
        title = in.readString();
        content = in.readString();
        dateDiff = in.readString();
        address = in.readString();
        costType = in.readString();
        distance = in.readString();
        fixImgUrl = in.readString();
        signCount = in.readString();
        inviteDate = in.readString();
        inviteDesc = in.readString();
        personType = in.readString();
        signEndDate = in.readString();
        pubUserName = in.readString();
        shareAddress = in.readString();
        trendAtlasList = in.readArrayList(CycleImg.class.getClassLoader());
    }

    public static final Creator<Invite> CREATOR = new Creator<Invite>() {
        @Override
        public Invite[] newArray(int size) {
            return new Invite[size];
        }

        @Override
        public Invite createFromParcel(Parcel in) {
            return new Invite(in);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the Parcel constructor field for field. A new field must go in at the same
        // position on both sides.
        dest.writeInt(id);
        dest.writeInt(isEnd);
        dest.writeInt(isPub);
        dest.writeInt(isSign);
        dest.writeInt(ownePub);
        dest.writeInt(isPraise);
        dest.writeInt(isInvite);
        dest.writeInt(commCount);
        dest.writeInt(praiseCount);
        dest.writeInt(inviteType);
        dest.writeInt(type);
        dest.writeInt(personNum);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(dateDiff);
        dest.writeString(address);
        dest.writeString(costType);
        dest.writeString(distance);
        dest.writeString(fixImgUrl);
        dest.writeString(signCount);
        dest.writeString(inviteDate);
        dest.writeString(inviteDesc);
        dest.writeString(personType);
        dest.writeString(signEndDate);
        dest.writeString(pubUserName);
        dest.writeString(shareAddress);
        dest.writeList(trendAtlasList);
    }
}
