/*
 * Holds one map point, covering several kinds told apart by type, and makes it Parcelable.
 * Coordinates and display text are stored as strings. The Parcel constructor reads six ints and
 * then thirteen strings, in exactly the order that writeToParcel writes them. A mismatch in order
 * or count shifts every later field. isOnlineSub, firstContent and secondContent are not written,
 * so after a round trip they arrive as 0 and null.
 */
package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地图健身点列表
 **/
public class FitnessMap implements Parcelable {
    public int type;  //地图列表显示类型   1 ：社区  2：体育企业 3 ：场地 4 个人（教练员）
    public int objectId; //类型id
    public int category; //体育企业时： 691 ： 盈利型 692：公益型
    public int objectType;     //场地子类型 （701 综合类型，702 游泳，703，羽毛球，704，篮球,705，足球 ,706，乒乓球）
    public int chargeMode;     //收费模式   1 免费 2 收费
    public int socialInstr;     // 是否有社会体育指导证 1 为有
    public String more;     // 费用、、类型、、距离
    public String title; // 名称
    public String address; // 地址
    public String openDate; // 营业时间
    public String distance;// 距离
    /**
     * Coordinates are strings, so they are stored exactly as given and nothing here checks that
     * they are numbers.
     */
    public String latitude;
    public String longitude;
    public String fixImgUrl;     //图片
    public String serverItem;     //服务内容
    public String contactNumber;     //联系电话
    public String communityName;     //小区位置
    public String chargeStandard;     //收费标准
    public String personContactNumber;     //个人联系方式
    public String firstContent;     //球馆 - firstContent  服务人数,创建人
    public int isOnlineSub;     //是否可预定   0：否   1：是
    public String secondContent;     //球馆 - secondContent 服务人数,不显示创建人

    public FitnessMap() {
    }

    /**
     * Builds a point from coordinates only. Every other field keeps its default: 0 for ints and
     * null for strings.
     */
    public FitnessMap(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;

    }

    public FitnessMap(Parcel in) {
        type = in.readInt();
        objectId = in.readInt();
        category = in.readInt();
        objectType = in.readInt();
        chargeMode = in.readInt();
        socialInstr = in.readInt();
        more = in.readString();
        title = in.readString();
        address = in.readString();
        openDate = in.readString();
        distance = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        fixImgUrl = in.readString();
        serverItem = in.readString();
        contactNumber = in.readString();
        communityName = in.readString();
        chargeStandard = in.readString();
        personContactNumber = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the six ints first and then the strings. writeString accepts null, and the
        // matching readString gives null back.
        dest.writeInt(type);
        dest.writeInt(objectId);
        dest.writeInt(category);
        dest.writeInt(objectType);
        dest.writeInt(chargeMode);
        dest.writeInt(socialInstr);
        dest.writeString(more);
        dest.writeString(title);
        dest.writeString(address);
        dest.writeString(openDate);
        dest.writeString(distance);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(fixImgUrl);
        dest.writeString(serverItem);
        dest.writeString(contactNumber);
        dest.writeString(communityName);
        dest.writeString(chargeStandard);
        dest.writeString(personContactNumber);
    }

    /**
     * Android looks this field up by the name CREATOR when it unmarshals a Parcel, so it must stay
     * public, static and final.
     */
    public static final Creator<FitnessMap> CREATOR = new Creator<FitnessMap>() {
        @Override
        public FitnessMap createFromParcel(Parcel in) {
            return new FitnessMap(in);
        }

        @Override
        public FitnessMap[] newArray(int size) {
            return new FitnessMap[size];
        }
    };
}
