/*
 * Plain holder for a team registration's group details: item and group ids, leader and coach with
 * their ID codes, contact, unit and memo.
 */
package com.welrerel.phone.model;

public class RegisGroup {
  public int itemId;
    public int groupId;
  public String leader;
    public String leaderIdCode;

  public String coach;
    public String coachIdCode;

  public String contactName;

  public String mobile;

    public String unitName;

  public String memo;
}
