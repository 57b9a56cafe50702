package com.welrerel.phone.model;

/**
 * Values read from an ID card. effectiveDate is eight digits in yyyyMMdd, and sex is "1" or "2".
 */
public class IdCardInfo {
    public String userName;  //分析读取
    public String sex;  // 性别：【1：男】或【2：女】
    public String effectiveDate;   //有效期 yyyyMMdd
    public String idCode;    //身份证号码
}
