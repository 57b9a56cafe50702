/*
 * Holds one sign-up item of a match, with pricing, person limits and group rules plus an isSelect
 * flag, and makes it Parcelable. The Parcel carries item_id, match_id, item_name, item_desc and
 * str_price, in that order. After a round trip, price, the limits, isSelect and every other field
 * are 0, false or null.
 */
package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MatchSignOrder implements Parcelable {
    public int item_id;
    public int match_id;
    public int item_type;
    public int event_id;
    public int creator;
    public int charge_mode;  //打否收费，是否需要填写redio 是否收费
    public String clause_desc;
    public String cancel_reg_end_date;
    public String note_content;
    public String group_least_person;
    public String item_name;
    public String item_desc;
    /**
     * price is a double, while str_price and formatPrice hold text. Only str_price survives a
     * Parcel, so after a round trip the text remains but price reads 0.
     */
    public String str_price;
    public String signItemForm; //": "-支持客户自定义填写-",  //报名表单
    public String last_modify;
    public String pic_name;
    public String formatPrice;
    public int is_cancel_reg;
    public int group_person_num;
    public String create_date;
    public int item_mode;
    public int person_limit;
    public double price;
    public int group_sign_mode;
    public int unique_id;
    public int special_type;
    public String event_name;
    public int signCount;
    public int overCount;
    public String overMsg;
    public String match_time;

    public boolean isSelect;

    public MatchSignOrder() {
    }

    public MatchSignOrder(Parcel in) {
        item_id = in.readInt();
        match_id = in.readInt();
        item_name = in.readString();
        item_desc = in.readString();
        str_price = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(item_id);
        dest.writeInt(match_id);
        dest.writeString(item_name);
        dest.writeString(item_desc);
        dest.writeString(str_price);
    }

    public static final Creator<MatchSignOrder> CREATOR = new Creator<MatchSignOrder>() {
        @Override
        public MatchSignOrder createFromParcel(Parcel in) {
            return new MatchSignOrder(in);
        }

        @Override
        public MatchSignOrder[] newArray(int size) {
            return new MatchSignOrder[size];
        }
    };
}
