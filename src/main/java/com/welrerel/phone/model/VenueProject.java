/*
 * Plain holder for one venue project: id, title, mode, selection flag, hours, description and its
 * list of dates.
 */
package com.welrerel.phone.model;

import java.util.List;

public class VenueProject {
  public int id;

  public String title;

 public int  subMode;

  public boolean isSelect;


 public String offHours;



  public String itemDesc;


  public List<VenueItemDate> dateList;


}
