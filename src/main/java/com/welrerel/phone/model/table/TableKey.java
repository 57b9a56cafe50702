package com.welrerel.phone.model.table;

/**
 * String keys for form values. Most are spelled exactly like CommonUser fields, such as sexName
 * and idTypeName. Sex values are "0" for male and "1" for female, as in InviteDiscuss.
 */
public interface TableKey {
    String SEX_MALE ="0"; // 男性
    String SEX_FEMALE ="1"; // 女性
    String ID_CODE_TYPE = "0"; // 证件类型

    String SEX = "sex"; // 性别
    String AGE = "age"; // 年龄
    String ID_TYPE  = "id_type";   //证照类型
    String PRICE = "price"; // 费用
    String MOBILE = "mobile"; // 手机号码
    String USER_NAME = "user_name"; //  姓名
    String SEXNAME = "sexName"; //  性别名称
    String ADDRESS = "address";  //  地址
    String REMARK = "remark";  // 备注
    String BIRTHDAY = "birth_day";   // 生日

    String ID_TYPE_NAME = "idTypeName"; // 证件类型名称
    String IS_COMMENT_USER = "is_comment_user"; // 是否常用人员
    String EMERG_CONTACT_PHONE = "emerg_contact_phone"; //  紧急联系人电话
    String ID_CODE = "id_code"; //  身份证号
}
