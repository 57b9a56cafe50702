package com.welrerel.phone.model;

import java.util.List;

/**
 * Full leader record. ledExp is the enum value and ledExpName its display name. imgCertList holds
 * the certificate images.
 */
public class LeaderDetail {
    public int id;                //ID,
    public String leaderCode;     //带队领队认证编号,
    public String grade;          //等级,
    public String isAuthName;       //认证状态名称
    public int commCount;       //评论数
    public int actCount;       //参与数
    public boolean hasCert;       //证书有权限
    public String fixImgUrl;      //缩略图,
    public String userName;      //用户名,
    public int isAuth;            //认证状态,
    public String adeptSport;     //擅长运动项目,
    public String ledDifficName;     //带队难度枚举名称
    public int ledExp;         //带领经验枚举
    public String ledExpName;         //带领经验枚举名称
    public int ledPersonNum;        //领队人数,
    public String leadNet;        //领队网点,
    public String cityName;       //所在城市,
    public String actResume;      //个人经历
    public List<LeaderCard> imgCertList;      //图片证件

}
