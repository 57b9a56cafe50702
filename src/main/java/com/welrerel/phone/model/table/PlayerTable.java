/*
 * Form payload holding the saved people list, a sign order, and the DynamicTable fields to fill
 * in.
 */
package com.welrerel.phone.model.table;

import com.welrerel.phone.model.MatchSignOrder;

import java.util.List;

/** sign_item_form 字段实体类
 *
 */
public class PlayerTable {
    //运动员填写表单解析用json
    public List<CommonUser> common_user_list; //常用人员
    public MatchSignOrder signItem;
    public List<DynamicTable> sign_item_form;//填写表结构json
}
