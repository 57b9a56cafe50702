/*
 * Saved person record with contact, ID and sex data. It is Parcelable, and toString prints it as
 * quoted keys and values. The Parcel constructor and writeToParcel move three ints and twelve
 * strings in one shared order. age, oneself, creator, create_date, the three upload path fields
 * and app_common_qx_l are not parceled and come back as 0 or null after a round trip.
 */
package com.welrerel.phone.model.table;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonUser implements Parcelable {
    public int sex;
    public int age;
    public int oneself;
    public int id_type;
    public int creator;//创建者id
    public int create_date;
    public int common_user_id;

    public String mobile;
    public String remark;
    /**
     * The _str fields are parceled separately from mobile, id_code and emerg_contact_phone;
     * nothing here derives one from the other.
     */
    public String mobile_str;
    public String id_code_str;
    public String emerg_contact_phone_str;

    public String id_code;
    public String sexName;
    public String address;
    public String user_name;
    public String birth_day;
    public String idTypeName;
    public String upload_path;
    public String fixUploadPath;
    public String emerg_contact_phone;
    public String fix_upload_path;
    public String app_common_qx_l;
    public CommonUser() {
    }

    /**
     * Nine-argument form for a new entry. common_user_id and the display names sexName and
     * idTypeName stay unset. sex is an int code here, while TableKey keeps sex codes as strings.
     */
    public CommonUser(int sex, int id_type, String user_name, String mobile, String id_code, String birth_day, String emerg_contact_phone, String address, String remark) {
        this.sex = sex;
        this.id_type = id_type;
        this.user_name = user_name;
        this.mobile = mobile;
        this.id_code = id_code;
        this.birth_day = birth_day;
        this.emerg_contact_phone = emerg_contact_phone;
        this.address = address;
        this.remark = remark;
    }

    /**
     * Must read in the exact order writeToParcel writes. Swapping two string reads would not fail,
     * but would silently put one field's text into another.
     */
    public CommonUser(Parcel in) {
        sex = in.readInt();
        id_type = in.readInt();
        common_user_id = in.readInt();
        mobile = in.readString();
        address = in.readString();
        id_code = in.readString();  // 身份证号码
        birth_day = in.readString();   // 出生日期
        user_name = in.readString();    //姓名
        emerg_contact_phone = in.readString(); // 紧急联系电话
        sexName = in.readString();
        idTypeName = in.readString();
        remark = in.readString();
        mobile_str = in.readString();
        id_code_str = in.readString();
        emerg_contact_phone_str = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(sex);
        parcel.writeInt(id_type);
        parcel.writeInt(common_user_id);
        parcel.writeString(mobile);
        parcel.writeString(address);
        parcel.writeString(id_code);
        parcel.writeString(birth_day);
        parcel.writeString(user_name);
        parcel.writeString(emerg_contact_phone);
        parcel.writeString(sexName);
        parcel.writeString(idTypeName);
        parcel.writeString(remark);
        parcel.writeString(mobile_str);
        parcel.writeString(id_code_str);
        parcel.writeString(emerg_contact_phone_str);
    }


    public static final Creator<CommonUser> CREATOR = new Creator<CommonUser>() {
        @Override
        public CommonUser[] newArray(int size) {
            return new CommonUser[size];
        }

        @Override
        public CommonUser createFromParcel(Parcel in) {
            return new CommonUser(in);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Keys and string values are wrapped in single quotes. For example, sex 1 and a null
        // mobile give 'sex':1 and 'mobile':'null', so a null string prints as the quoted word
        // null.
        return "{" +
                "'sex':" + sex +
                ", 'age':" + age +
                ", 'oneself':" + oneself +
                ", 'id_type':" + id_type +
                ", 'creator':" + creator +
                ", 'create_date':" + create_date +
                ", 'common_user_id':" + common_user_id +
                ", 'mobile':'" + mobile + '\'' +
                ", 'remark':'" + remark + '\'' +
                ", 'mobile_str':'" + mobile_str + '\'' +
                ", 'id_code_str':'" + id_code_str + '\'' +
                ", 'emerg_contact_phone_str':'" + emerg_contact_phone_str + '\'' +
                ", 'id_code':'" + id_code + '\'' +
                ", 'sexName':'" + sexName + '\'' +
                ", 'address':'" + address + '\'' +
                ", 'user_name':'" + user_name + '\'' +
                ", 'birth_day':'" + birth_day + '\'' +
                ", 'idTypeName':'" + idTypeName + '\'' +
                ", 'upload_path':'" + upload_path + '\'' +
                ", 'fixUploadPath':'" + fixUploadPath + '\'' +
                ", 'emerg_contact_phone':'" + emerg_contact_phone + '\'' +
                ", 'fix_upload_path':'" + fix_upload_path + '\'' +
                ", 'app_common_qx_l':'app_common_qx_l" + '\'' +
                '}';
    }
}
