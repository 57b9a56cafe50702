/*
 * Holds preference key names for the user and reads the stored user id through SharePrefUtil,
 * falling back to an empty string when none is stored.
 */
package com.qx.utils;

public class UserTool {
    public static String USERID = "UserId";
    public static String USER_NAME = "UserName";

    public static void saveUser(String userEntity) {
        if(!CommonUtil.isRequestStr(userEntity)){
        }
        
    }

    /**
     * 获取用户账户
     * @return userId
     */
    public static String getUserId(){
        String userId = "";
        return SharePrefUtil.getString(USERID,userId);
    }

}
