/*
 * Holds a participant's sign-up data, with every identifier, including item_id, match_id and
 * id_type, stored as a String. It can be filled by constructor or by setData, and it is parcelled
 * in a fixed order. Twelve strings and one long cross the parcel. sign_user_id, age and isSelect
 * are not written, so after unparcelling they are null, null and false.
 */
package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VotuntUser  implements Parcelable {

  public   String sex;

   public String mobile;

    public String address;

    public String item_id;

    public String id_type;

   public String id_code;

   public String match_id;

   public String birth_day;

    public String user_name;

   public String emerg_contact_phone;

    public String sexTitle;

    public String idTypeTitle;

    public String sign_user_id;

    public String age;

    /**
     * idUser is the only long field. It is written last and read last.
     */
    public long idUser;

    public	boolean isSelect;

    public VotuntUser() {
    }

    /**
     * Assigns the same ten fields as the ten-argument constructor, so an existing instance can be
     * refilled. sexTitle, idTypeTitle, sign_user_id, age, idUser and isSelect are left as they
     * were. user_name is the first parameter, so callers must pass the name before sex.
     */
    public void setData( String user_name, String sex,   String mobile, String address,  String item_id,  String id_type,
                      String id_code, String match_id, String birth_day, String emerg_contact_phone
              ) {
        this.sex = sex;
        this.mobile = mobile;
        this.address = address;
        this.item_id = item_id;
        this.id_type = id_type;
        this.id_code = id_code;
        this.match_id = match_id;
        this.birth_day=birth_day;
        this.user_name = user_name;
        this.emerg_contact_phone = emerg_contact_phone;
    }

    /**
     * Takes the same argument order as setData, with user_name first. The display titles, idUser
     * and the selection flag start at their defaults.
     */
    public VotuntUser(String user_name, String sex,   String mobile, String address,  String item_id,  String id_type,
                      String id_code, String match_id, String birth_day, String emerg_contact_phone
                       ) {
        this.sex = sex;
        this.mobile = mobile;
        this.address = address;
        this.item_id = item_id;
        this.id_type = id_type;
        this.id_code = id_code;
        this.match_id = match_id;
        this.birth_day=birth_day;
        this.user_name = user_name;
        this.emerg_contact_phone = emerg_contact_phone;
    }
    /**
     * Reads the ten data strings, the two display titles and then idUser, in writeToParcel's
     * order. sex is read first even though user_name is the first constructor argument; only the
     * write order matters here.
     */
    public VotuntUser(Parcel in) {
        sex =in.readString();
        mobile=in.readString();
        address =in.readString();
        item_id =in.readString();
        id_type =in.readString();
        id_code =in.readString();
        match_id=in.readString();
        birth_day=in.readString();
        user_name=in.readString();
        emerg_contact_phone=in.readString();
        sexTitle=in.readString();
        idTypeTitle=in.readString();
        idUser=in.readLong();
      
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence is the wire layout: ten data strings, sexTitle, idTypeTitle, then the
        // long. Reordering here without changing the parcel constructor would mix up fields of the
        // same type.
        dest.writeString(sex);
        dest.writeString(mobile);

        dest.writeString(address);
        dest.writeString(item_id);

        dest.writeString(id_type);
        dest.writeString(id_code);

        dest.writeString(match_id);
        dest.writeString(birth_day);

        dest.writeString(user_name);
        dest.writeString(emerg_contact_phone);

        dest.writeString(sexTitle);
        dest.writeString(idTypeTitle);
        dest.writeLong(idUser);

    }

    public static final Creator<VotuntUser> CREATOR = new Creator<VotuntUser>() {
        @Override
        public VotuntUser createFromParcel(Parcel source) {
            return new VotuntUser(source);
        }

        @Override
        public VotuntUser[] newArray(int size) {
            return new VotuntUser[size];
        }
    };
}
