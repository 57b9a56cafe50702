/*
 * Holds the same user profile fields as AppUserDetailInfo, except that edu_level, sex, industry
 * and id_type are strings. For example, an id_type code of 1 arrives here as the text "1", not as
 * the int 1.
 */
package com.welrerel.phone.model;

public class AppUserInfo {

    public int userId;
    public String userName;
    public String loginName;
    public String phone;
    public String nick_name;
    public String id_card;
    public String work_unit;
    public String access_token;
    public String mobile;
    public String birth_day;  //: "1900-01-01",
    public String status;
    public int identifyStatus;
    public String edu_level;
    public String sex;
    public String industry;
    public int marital_status;
    public String fixImgUrl;
    public String id_type;  // 证件类型， （1,身份证 2护照 3港澳通行证 4 台湾通行证）
}
