/*
 * Holds the full detail of one match as public fields, mostly strings, plus a typed list of
 * sign-up items. The field names follow the keys of the sample record. That sample shows organiser
 * and unit fields arriving as empty strings rather than missing. The class does not implement
 * Parcelable.
 */
package com.welrerel.phone.model;

import java.util.List;

public class MatchDetail {

    /**
     * match_id : 14
     * sign_start_time : 2016-12-22 00:00:00
     * match_line : 1
     * main_event_id : 1
     * sport_address :
     * match_title : 2016车载游戏大赛01赛区
     * sign_end_time : 2016-12-29 23:59:59
     * volunteer_recruit :
     * match_end_time : 2017-01-02 12:00:00
     * sign_status : 4
     * match_notice :
     * support_unit :
     * organizer :
     * match_survey :
     * media_unit :
     * match_start_time : 2017-01-02 12:00:00
     * help_security :
     * sign_item : [{"event_name":"项目一","group_least_person":1,"price":"0.01","group_person_num":1,"is_cancel_reg":1,
     * "signCount":0,"note_content":"","special_type":0,"create_date":"2016-11-04 12:23:17","str_price":"0.01",
     * "group_sign_mode":0,"clause_desc":"g","last_modify":"2016-12-19 14:04:26.0","unique_id":7415,"overCount":0,
     * "signItemForm":"csdfcfcfcf","person_limit":20,"charge_mode":1,"event_id":7031,"item_type":1,"item_mode":1,
     * "overMsg":""},{"event_name":"项目二","group_least_person":0,"price":"0.02","group_person_num":0,"is_cancel_reg":1,
     * "signCount":0,"note_content":"","special_type":0,"create_date":"2016-11-04 12:23:18","str_price":"0.02",
     * "group_sign_mode":1,"clause_desc":"clause_desc。。","last_modify":"2016-12-19 14:04:26.0","unique_id":7045,
     * "overCount":0,"person_limit":2,"charge_mode":1,"event_id":7031,"item_type":1,"item_mode":0,"overMsg":""},
     * {"event_name":"项目三","group_least_person":0,"price":"0.03","group_person_num":0,"is_cancel_reg":1,
     * "signCount":0,"note_content":"","special_type":0,"create_date":"2016-11-04 12:23:18","str_price":"0.03",
     * "group_sign_mode":0,"clause_desc":"project3","last_modify":"2016-12-19 14:04:26.0","unique_id":7895,
     * "overCount":0,"signItemForm":"fdfdfd|fdfdfd|1|fdf","person_limit":8,"charge_mode":1,"event_id":7031,
     * "item_type":0,"item_mode":1,"overMsg":""},{"event_name":"项目四","group_least_person":0,"price":"0.04",
     * "group_person_num":0,"is_cancel_reg":1,"signCount":0,"note_content":"","special_type":0,
     * "create_date":"2016-11-04 12:23:18","str_price":"0.04","group_sign_mode":0,"clause_desc":"project4",
     * "last_modify":"2016-12-19 14:04:26.0","unique_id":8199,"overCount":0,"person_limit":3,"charge_mode":0,
     * "event_id":7031,"item_type":1,"item_mode":1,"overMsg":""}]
     * reward_method :
     * match_support_unit :
     * sport_sign_time :
     * sport_time :
     * disclaimer :
     * assister :
     * sport_event :
     * sponsor :
     * operation_unit :
     * clause_desc : 条款说明
     */

    public String fixMediumImgPath;
    /**
     * Times are kept as text, so comparing two of them as instants needs parsing first.
     */
    public String sign_start_time;
    public String match_title;
    public String volunteer_recruit;
    public String match_end_time;
    public String support_unit;
    public String match_notice;
    public String organizer;
    public String match_survey;
    public String media_unit;
    public String fixLargeImgPath;
    public String match_start_time;
    public String help_security;
    public String reward_method;
    public String match_support_unit;
    public String sport_sign_time;
    public String sport_time;
    public String disclaimer;
    public String assister;
    public String sport_event;
    public String sponsor;
    public String operation_unit;
    public String executive_unit;
    public String clause_desc;
    public String sign_item;
    public String sport_address;
    public String match_line;
    /**
     * This is a String, so a check for code 1 has to compare against "1". Comparing with the int 1
     * through equals is always false.
     */
    public String match_sign_status; //： 前端比赛列表状态 报名按钮用: 1 报名中 2 报名未开始 3报名结束 4 比赛结束
    public String sign_end_time;
    /**
     * match_id is an int, while most other fields, including match_line, are strings.
     */
    public int match_id;
    public String fixThumbImgPath;
    public int is_collection;//"是否收藏
    public String source_url;

    /**
     * Holds the sign-up items as MatchSignOrder objects. That class has event_name, person_limit,
     * unique_id and group_sign_mode fields, which match keys of the items in the sample.
     */
    public List<MatchSignOrder> sign_item_list;
}
