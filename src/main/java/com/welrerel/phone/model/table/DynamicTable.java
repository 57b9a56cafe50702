/*
 * One field of a dynamic form: type codes, length limits, the required flag, value strings, option
 * lists and regex rules, plus screen state such as the error message and the upload button state.
 * It is Parcelable and Cloneable. Parceling moves eight ints, two longs, ten strings and five
 * lists in a fixed order, and clone returns a shallow copy. form_class, file_size, id_type,
 * btnState and max_measure are not parceled and read back as defaults.
 */
package com.welrerel.phone.model.table;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrerel.phone.model.Theme;

import java.util.ArrayList;
import java.util.List;

public class DynamicTable implements Parcelable, Cloneable{

    public int pro_type;

    public int len_limit;

    public int max_len_limit;

    public int prop_sort;

    public int is_required;

    public int detail_type;

    public int form_type;

    public int is_exist_measure;

    public long prop_id;

    public long item_id;

    public String def_val;

    public String opt_val;

    public String measure;

    public String prop_msg;

    public String prop_name;

    public String prop_text;

    public String prop_value;

    public String opt_all_val;

    public double max_measure;

    public List<Theme> jsonoption;

    public List<Theme> arrayCheck;

    public List<PropReg> prop_reg;

    public String form_class;
    public String file_size;

    public int id_type;
    public String imgTempvalue;  // 用于显示上传图片地址
    public String error_prop_msg; //提示错误信息
    public int btnState; // 用以控制图片上传按钮状态
    /**
     * Starts as an empty list, but the Parcel constructor replaces it with whatever was written,
     * which is null if null was sent.
     */
    public List<String> appArray = new ArrayList<>();  //拍照 、相册
    public List<String> opt_val_list; // 没有默认值，多选上传是,需要 存储的 选择的index

    public DynamicTable() {}

    /**
     * Sets only the button state and type code; every other field keeps its default, including the
     * empty appArray.
     */
    public DynamicTable(int btnState, int pro_type) {
        this.btnState = btnState;
        this.pro_type = pro_type;
    }

    public DynamicTable(Parcel in) {
        pro_type = in.readInt();
        len_limit = in.readInt();
        form_type = in.readInt();
        prop_sort = in.readInt();
        is_required = in.readInt();
        detail_type = in.readInt();
        max_len_limit = in.readInt();
        is_exist_measure = in.readInt();
        prop_id = in.readLong();
        item_id = in.readLong();
        def_val = in.readString();
        opt_val = in.readString();
        measure = in.readString();
        prop_msg = in.readString();
        prop_name = in.readString();
        prop_text = in.readString();
        prop_value = in.readString();
        opt_all_val = in.readString();
        imgTempvalue = in.readString();
        error_prop_msg = in.readString();
        // readValue returns the list that writeValue stored as a raw List. The unchecked cast to
        // List<Theme> holds only if the sender's elements were Theme, and a null list reads back
        // as null.
        jsonoption = (List) in.readValue(Theme.class.getClassLoader());
        prop_reg = (List) in.readValue(PropReg.class.getClassLoader());
        arrayCheck = (List) in.readValue(Theme.class.getClassLoader());
        appArray = (List) in.readValue(String.class.getClassLoader());
        opt_val_list = (List) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<DynamicTable> CREATOR = new Creator<DynamicTable>() {
        @Override
        public DynamicTable[] newArray(int size) {
            return new DynamicTable[size];
        }

        @Override
        public DynamicTable createFromParcel(Parcel in) {
            return new DynamicTable(in);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pro_type);
        dest.writeInt(len_limit);
        dest.writeInt(form_type);
        dest.writeInt(prop_sort);
        dest.writeInt(is_required);
        dest.writeInt(detail_type);
        dest.writeInt(max_len_limit);
        dest.writeInt(is_exist_measure);
        dest.writeLong(prop_id);
        dest.writeLong(item_id);
        dest.writeString(def_val);
        dest.writeString(opt_val);
        dest.writeString(measure);
        dest.writeString(prop_msg);
        dest.writeString(prop_name);
        dest.writeString(prop_text);
        dest.writeString(prop_value);
        dest.writeString(opt_all_val);
        dest.writeString(imgTempvalue);
        dest.writeString(error_prop_msg);
        // writeValue writes a type tag before each list, so the reader can return either null or
        // the list. Each element must be a type Parcel can write.
        dest.writeValue(jsonoption);
        dest.writeValue(prop_reg);
        dest.writeValue(arrayCheck);
        dest.writeValue(appArray);
        dest.writeValue(opt_val_list);
    }


    @Override
    protected Object clone() throws CloneNotSupportedException {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
