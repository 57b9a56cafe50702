/*
 * Holds one registered participant's personal and sign-up data as public fields. Only a core set
 * goes through the parcel: three ids (user_id, item_id, match_id), id_type, and eight strings from
 * mobile to emerg_contact_phone. Company, body measurements, medical history, photo paths,
 * remarks, price and idType are not parcelled and come back null or 0.
 */
package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerUser implements Parcelable{
    public String fix_upload_path;
    public int user_id;
    public int item_id;
    public int match_id;
    public int id_type;
    public String mobile;
    public String id_code;
    public String sex_name;
    public String address;
    public String remark;
    public String user_name;
    public String birth_day;
    public String id_type_name;
    public String emerg_contact_phone;

    public String company;

    public String profession;

    public String height;

    public String weight;

    public String blood_type;

    public String clothes_size;

    public String medical_history;

    public String rel_experience;
    public int sex;


    public String price;



    public String pic_name;
    public String upload_path;
    public String emerg_contact_name;
    public String is_comment_user;
    public String note_content;

    public int idType;
    /**
     * Sets both the item and match ids in one call, before the object is parcelled or sent with a
     * registration.
     */
    public  void setItemOrMatchId(int item_id,int match_id){
        this.item_id=item_id;
        this.match_id=match_id;
    }

    public PlayerUser() {
    }

    /**
     * Reads four ints and then eight strings in writeToParcel's order. Note that address is read
     * before sex_name, because that is how they are written. idType is a separate field from
     * id_type and is not restored here.
     */
    public PlayerUser(Parcel in) {
        user_id =in.readInt();
        item_id=in.readInt();
        match_id=in.readInt();

        id_type =in.readInt();
        mobile = in.readString();
        id_code = in.readString();
        address = in.readString();
        sex_name = in.readString();
        user_name = in.readString();
        birth_day = in.readString();
        id_type_name = in.readString();
        emerg_contact_phone = in.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the three id ints first, then id_type, then the strings. The parcel constructor
        // depends on this exact sequence.
        dest.writeInt(user_id);
        dest.writeInt(item_id);
        dest.writeInt(match_id);

        dest.writeInt(this.id_type);
        dest.writeString(this.mobile);
        dest.writeString(this.id_code);
        dest.writeString(this.address);
        dest.writeString(this.sex_name);
        dest.writeString(this.user_name);
        dest.writeString(this.birth_day);
        dest.writeString(this.id_type_name);
        dest.writeString(this.emerg_contact_phone);

    }
    public static final Parcelable.Creator<PlayerUser> CREATOR = new Parcelable.Creator<PlayerUser>() {
        @Override
        public PlayerUser[] newArray(int size) {
            return new PlayerUser[size];
        }

        @Override
        public PlayerUser createFromParcel(Parcel in) {
            return new PlayerUser(in);
        }
    };
   
  

}
