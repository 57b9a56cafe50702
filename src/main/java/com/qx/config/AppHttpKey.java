/*
 * Holds string constants that give each field or header name one fixed spelling, so callers refer
 * to the constant instead of retyping the literal. Interface fields are implicitly public static
 * final, so these are compile-time constants: Java copies the value into each class that uses it,
 * and changing a value needs those classes recompiled. Spellings are mixed on purpose (snake_case,
 * camelCase, one hyphenated name and one capitalised header name), and the exact string, not the
 * constant name, is what other code sees.
 */
package com.qx.config;

public interface AppHttpKey {
    String ADDRESS ="address";
    String ANDROID ="android";
    String BIRTH_DAY ="birth_day";
    String BUSINESS_TYPE ="business_type";
    String CITY_ID ="city_id";
    String CLASS_ID ="classId";
    String CLUB_ID ="club_id";
    String CLUB_NAME ="club_name";
    String CON_ID ="conId";
    String COURSE_ID ="courseId";
    String DATA ="data";
    String EDU_LEVEL ="edu_level";
    String EMERG_CONTACT_PHONE ="emerg_contact_phone";
    /**
     * EVENTID and EVENT_ID differ only in case style, and their values "eventId" and "event_id"
     * are two different keys, so picking the wrong one yields a key the other side will not match;
     * MATCHID/MATCH_ID, PARENTID/PARENT_ID, TIMETYPE/TIME_TYPE and USERNAME/USER_NAME follow the
     * same pattern.
     */
    String EVENTID ="eventId";
    String EVENT_ID ="event_id";
    String FAV_TYPE ="favType";
    String FIXIMG_URL ="fixImgUrl";
    String ID ="id";
    String ID_CODE ="id_code";
    String ID_TYPE ="id_type";
    String IMGCODE ="imgCode";
    String INDUSTRY ="industry";
    String INVITE_ID ="invite_id";
    String ITEM_ID ="item_id";
    String LATITUDE ="latitude";
    String LEADER_ID ="leader_id";
    String LONGITUDE ="longitude";
    String MARITAL_STATUS ="marital_status";
    String MATCHID ="matchId";
    String MATCH_ID ="match_id";
    String MESSID ="messId";
    String MESSIDS ="messIds";
    String MODULE ="module";
    String NAME ="name";
    String NICK_NAME ="nick_name";
    String NODE_ID ="nodeId";
    String OBJECT_ID ="object_id";
    String ORDERS ="orders";
    String ORDER_CODE ="orderCode";
    String ORDER_ID ="order_id";
    String PAGE_NO ="pageNo";
    String PARENT_ID ="parent_id";
    String PASSWORD ="password";
    String PAY_TYPE ="pay_type";
    String PLACE_IDS ="placeIds";
    String PROJECT_ID ="projectId";
    String SEX ="sex";
    String SIGN_UP_INFO ="signupInfo";
    String SIGN_TYPE ="sign_type";
    String SIGN_USER_ID ="sign_user_id";
    String SIGN_USER_INFO ="sign_user_info";
    String SITE_ID ="siteId";
    String SORT ="sort";
    String STATUS ="status";
    String STRENGTH_LEVEL ="strength_level";
    String SUB_DATE ="sub_date";
    String SUB_TERMINAL ="sub_terminal";
    String SYSTEM_IDENTIFIER ="systemIdentifier";
    String THEME_ID ="theme_id";
    String TITLE ="title";
    String TREND_ID ="trend_id";
    String TYPE ="type";
    String UUID ="uuid";
    String VENUE_ID ="venue_id";
    String VENUE_TYPE ="venue_type";
    String WORK_UNIT ="work_unit";
    /**
     * Unlike the rest, this value contains a hyphen, and COOKIE below keeps the capital C of the
     * standard HTTP header name; string comparison in Java is case-sensitive, so these spellings
     * must be kept exactly.
     */
    String ACCESS_TOKEN ="access-token";
    String ACT_SIGN_ID ="act_sign_id";
    String CODE ="code";
    String COMMON_USER_ID ="common_user_id";
    String COMMUNITY_ID ="community_id";
    String CONTENT ="content";
    String COOKIE ="Cookie";
    String COUNTY_ID ="county_id";
    String MOBILE ="mobile";
    String OLD_PWD ="oldPwd";
    String OPERATE_TYPE ="operateType";
    String PAGE_SIZE ="pageSize";
    String PARENTID ="parentId";
    String REMARK ="remark";
    String SIGNUSER_ARRAY ="signuser_array";
    String SIGN_STATUS ="signStatus";
    String SRV_TYPE ="srv_type";
    String SUBTIME ="subTime";
    String TIMETYPE ="timeType";
    String TIME_IDS ="timeIds";
    String TIME_TYPE ="time_type";
    String USERNAME ="username";
    String USER_NAME ="user_name";
    /**
     * The constant name is spelled VSERSION but its value is "version"; renaming the constant
     * means changing every reference, while the value sent stays the same.
     */
    String VSERSION ="version";
    String ACTID ="actId";
    String NEW_PWD ="newPwd";
    String SMS_CODE ="smsCode";
}
