/*
 * Plain holder for one invitation record: the invited and inviter mobiles, inviter type and id,
 * invitation id and date.
 */
package com.welrerel.phone.model;

public class UserInviation {
    public String invited_mobile;


    public int inviter_type;


    public String inviter_mobile;


    public int inviter;

    public int invite_id;

    public String invite_date;
}
