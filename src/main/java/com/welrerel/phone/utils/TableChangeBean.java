/*
 * Converts dynamic form data between model objects and plain maps. tableChangBean turns each
 * entry's sign_form_json list into a name-to-value map through tableChangMap, keeping the entries
 * in order. commonChangeTable fills form fields from a user profile. myUserChangeBean turns stored
 * values into display titles or value lists. Both of these change the given objects in place.
 * deepCopy clones a list through Java serialization.
 */
package com.welrerel.phone.utils;

import com.qx.utils.CommonUtil;
import com.welrerel.phone.model.Theme;
import com.welrerel.phone.model.table.CommonUser;
import com.welrerel.phone.model.table.DynamicTable;
import com.welrerel.phone.model.table.TableAllCondtion;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态表单数据转换
 */
public class TableChangeBean {

    /** 所有动态信息转换为Map*/
    public static List<Map<String, Object>> tableChangBean(ArrayList<TableAllCondtion> models){
        List<Map<String, Object>> mapList = new ArrayList<>();
        // A list rejected by isRequestList yields an empty result, not null.
        if(CommonUtil.isRequestList(models)){
            int j = models.size();
            for (int i = 0; i < j; i ++){
                TableAllCondtion allCondtion = models.get(i);
                // Each entry yields exactly one map, so result index i matches models index i.
                List<DynamicTable> itemTableCondtion = allCondtion.sign_form_json;
                Map<String, Object> itemMap = tableChangMap(itemTableCondtion);
                mapList.add(itemMap);
            }
        }
        return mapList;
    }

    /** 项目信息转换Map*/
    public static Map<String, Object> tableChangMap(List<DynamicTable> itemTableCondtion){
        Map<String, Object> itemMap = new HashMap<>();
        // itemTableCondtion must not be null, since its size is read directly.
        int z = itemTableCondtion.size();
        for (int q = 0; q < z; q ++){
            DynamicTable itemTable = itemTableCondtion.get(q);
            String propName = itemTable.prop_name;
            String propValue = itemTable.prop_value;
            // Items without an accepted prop_name are skipped. When a name repeats, the last
            // item's value is kept, since put overwrites the earlier one.
            if(CommonUtil.isRequestStr(propName)){
                String saveValue;
                if(CommonUtil.isRequestStr(propValue)){
                    // Values are trimmed, so " 5 " is stored as "5"; a rejected value is stored as
                    // an empty string.
                    saveValue = propValue.trim();
                }else{
                    saveValue = "";
                }
                itemMap.put(propName, saveValue);
            }
        }
        return itemMap;
    }

    /** 公共信息转换*/
    public static boolean commonChangeTable(List<DynamicTable> tables, CommonUser model){
        boolean isCan = false;
        if(CommonUtil.isRequestList(tables) && model != null){
            // True only means the inputs were usable; it is returned even if no field name
            // matched.
            isCan = true;
            int j = tables.size();
            for (int i = 0; i < j; i ++){
                DynamicTable table = tables.get(i);
                String propName = table.prop_name;
                String prop_value;
                if("user_name".equals(propName)){
                    prop_value = CommonUtil.setAttributeText(model.user_name);
                }else if("mobile".equals(propName)){
                    prop_value = CommonUtil.setAttributeText(model.mobile_str);
                }else if("birth_day".equals(propName)){
                    prop_value = CommonUtil.setAttributeText(model.birth_day);
                }else if("id_type".equals(propName)) {
                    // For id_type and sex, the numeric code goes into prop_value and the readable
                    // name into def_val.
                    prop_value = String.valueOf(model.id_type);
                    table.def_val = model.idTypeName;
                }else if("id_code".equals(propName)) {
                    prop_value = CommonUtil.setAttributeText(model.id_code_str);
                }else if("sex".equals(propName)) {
                    prop_value = String.valueOf(model.sex);
                    table.def_val = model.sexName;
                }else if("emerg_contact_phone".equals(propName)) {
                    prop_value = model.emerg_contact_phone_str;
                }else if("remark".equals(propName)) {
                    prop_value = model.remark;
                }else if("address".equals(propName)) {
                    prop_value = model.address;
                }else{
                    // Fields with any other name keep their current prop_value.
                    continue;
                }
                table.prop_value = prop_value;
            }
        }
        return isCan;
    }

    /** 我的动态信息转换项目信息*/
    public static List<Object> myUserChangeBean(List<Object> models){
        // Changes the items inside the list and returns that same list, not a copy.
        if(CommonUtil.isRequestList(models)){
            int j = models.size();
            for (int i = 0; i < j; i ++){
                Object obj = models.get(i);
                // Entries of any other type pass through untouched.
                if(obj instanceof TableAllCondtion){
                    TableAllCondtion tableAllCondtion = (TableAllCondtion) obj;
                    List<DynamicTable> items = tableAllCondtion.sign_form_json;
                    int z = items.size();
                    for (int q = 0; q < z; q ++){
                        DynamicTable item = items.get(q);
                        String propValue = item.prop_value;
                        // Fields with an empty value are left unresolved.
                        if(CommonUtil.isRequestStr(propValue)){
                            int proType = item.pro_type;
                            // For types 3 and 9, the option whose value equals prop_value supplies
                            // its title as def_val. If several options match, the last one wins;
                            // if none match, def_val is unchanged.
                            if(proType == 3 || proType == 9){
                                List<Theme> themes = item.jsonoption;
                                int f = themes.size();
                                for(int h = 0; h < f; h ++){
                                    Theme theme = themes.get(h);
                                    String value = theme.value;
                                    if(propValue.equals(value)){
                                        String title = theme.title;
                                        item.def_val = title;
                                        item.prop_value = value;
                                    }
                                }
                            }else if(proType == 4){
                                List<String> appArray = new ArrayList<>();
                                // Type 4 becomes a list: "a,b" gives [a, b] and "a" gives [a].
                                // split drops trailing empty strings, so "a,b," also gives [a, b].
                                if(propValue.contains(",")){
                                    String[] values = propValue.split(",");
                                    appArray.addAll(Arrays.asList(values));
                                    item.appArray = appArray;
                                }else{
                                    appArray.add(propValue);
                                    item.appArray = appArray;
                                }
                            }
                        }
                    }
                }
            }
        }
        return models;
    }

    /** 深拷贝*/
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        // The list and every element must be Serializable, or writeObject throws
        // NotSerializableException. The copy's mutable objects are rebuilt from the bytes, so
        // changing them leaves src unchanged.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }
}
