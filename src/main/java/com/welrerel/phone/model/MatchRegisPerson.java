/*
 * Holds one match sign-up order. It has numeric status codes and several 0/1 flags that, by their
 * comments, show or hide order buttons. It also has the match summary and a btnList of styled
 * AppBtnType buttons. The class is Parcelable, but only a few of these values survive a round
 * trip.
 */
package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MatchRegisPerson implements Parcelable {
    public int orderId;

    //消息标字段
    public int signStatus;   // ： 报名状态  1 未支付  2 已支付    7 已经结束
    public String signStatusName;   // ： 报名状态
    /**
     * Each of these flags is described only for 0 and 1. Any other value has no meaning defined in
     * this class.
     */
    public int commonStatus;   //："高级浏览器的按钮,0,不显示，1，显示
    public int refundStatus;   //："查看退款,
    public int payStatus;   //："付款按钮," 0不显示，1显示
    public int cancelStatus;  //："取消订单按钮,//0 不显示，1显示
    public int deleteStatus;   //："隐藏订单按钮,0不显示，1显示
    public int isUpdateVol;   //："更新志愿者信息,0不显示，1显示
    /**
     * This is an int here, while MatchDetail keeps the same codes in a String match_sign_status.
     */
    public int matchSignStatus;   //"比赛状态枚举:1报名中，2报名未开始，3报名结束，4比赛结束
    public String matchSignStatusName;     //"比赛状态枚举名称，如:报名中
    public int matchStatus;
    public String signDate;    // " 提交报名时间,
    public String orderCode;    // " 订单编号
    /**
     * totalPrice is text, so any arithmetic on it needs parsing first.
     */
    public String totalPrice;   //” 总金额

    public int matchId;
    public String matchTitle;
    public String matchStartTime;
    public int signUserCount;
    public String matchThumbImgPath;
    public String fixImgUrl;
    public String signStartTime; //": "报名时间（式如2016-07-26 00:33-00:34）
    public List<AppBtnType> btnList;
    public String payType;  //不属于服务端返回 对列表进行标注 选择付款方式

    public MatchRegisPerson() {
    }

    // only orderId, matchId and payType travel through the parcel
    public MatchRegisPerson(Parcel in) {
        // Reads two ints and then one string, the order that writeToParcel uses. Both methods must
        // change together.
        orderId = in.readInt();
        matchId = in.readInt();
        payType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orderId);
        dest.writeInt(matchId);
        dest.writeString(payType);
    }

    public static final Creator<MatchRegisPerson> CREATOR = new Creator<MatchRegisPerson>() {
        @Override
        public MatchRegisPerson createFromParcel(Parcel in) {
            return new MatchRegisPerson(in);
        }

        @Override
        public MatchRegisPerson[] newArray(int size) {
            return new MatchRegisPerson[size];
        }
    };
}
