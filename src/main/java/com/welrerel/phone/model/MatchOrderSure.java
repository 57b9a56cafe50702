/*
 * Holds an order confirmation: total and item prices as strings, the payment options in payType,
 * the registered users in userList, and int flags showPay and showCancel. matchSignStatus appears
 * both as a code and as a display name with its colours.
 */
package com.welrerel.phone.model;

import com.welrerel.phone.model.trans.MatchOrderUser;

import java.util.List;

public class MatchOrderSure {
    public String totalPrice;
    public int showCancel;
    public List<PayType> payType;
    public String itemName;
    public int matchId;
    public int showPay;
    public List<MatchOrderUser> userList;
    public String matchTitle;
    public String groupInfo;
    public int matchSignStatus;
    public String matchSignStatusName;
    public String groupExcelHint;
    public String itemPrice;
    public String itemDesc;
    public String orderCode;
    public int orderId;
    public boolean orderFree;
    public String matchStartTime;
    public String matchCityName;
    public int signUserCount;
    public String fixImgUrl;

    public String matchSignStatusNameBackColor;
    public String matchSignStatusNameFontColor;
}
