/*
 * Plain holder for the data of a new activity, filled in one call by a twelve-argument constructor
 * whose order matches the field order. It is not Parcelable. Coordinates are strings, while cost
 * and person type are int codes, unlike the string forms Invite uses.
 */
package com.welrerel.phone.model.motion;

public class ReleaseInvite {
    public String address;
    public int community_id;
    public int cost_type;
    public int event_id;
    public String invite_date;
    public String invite_desc;
    public String latitude;
    public String longitude;
    public int person_num;
    public int person_type;
    public String sign_end_date;
    public String title;

    public ReleaseInvite(String address, int community_id, int cost_type, int event_id, String invite_date, String invite_desc, String latitude, String longitude, int person_num, int person_type, String sign_end_date, String title) {
        this.address = address;
        this.community_id = community_id;
        this.cost_type = cost_type;
        this.event_id = event_id;
        this.invite_date = invite_date;
        this.invite_desc = invite_desc;
        this.latitude = latitude;
        this.longitude = longitude;
        this.person_num = person_num;
        this.person_type = person_type;
        this.sign_end_date = sign_end_date;
        this.title = title;
    }
}
