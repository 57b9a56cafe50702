package com.welrerel.phone.model;

/**
 * One registered person. status and id_type are codes, with status_name and id_type_name as their
 * display text.
 */
public class MyActRegisPerson {

    /**
     * id_type_name : 身份证
     * user_name : a****
     * status_name : 已通过
     * status : 2
     * id_type : 1
     * sign_user_id : 4
     */

    public String id_type_name;
    public String user_name;
    public String status_name;
    public String mobile;
    public String id_code;
    public String birth_day;
    public int status;
    public int id_type;
    public int sign_user_id;

}
