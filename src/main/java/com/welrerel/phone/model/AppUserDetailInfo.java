/*
 * Holds a user's profile as public fields. Here edu_level, sex, industry and id_type are ints,
 * while AppUserInfo keeps them as strings. Values for those fields need converting when they move
 * between the two classes.
 */
package com.welrerel.phone.model;

public class AppUserDetailInfo {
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
    public int edu_level;
    public int sex;  //(1 男 2 女)
    public int industry;
    public int marital_status;
    public String fixImgUrl;
    public int id_type;
}
