package com.welrerel.phone.model;

/**
 * Hot search tag. color is the tag color string as sent, and isSelect is separate from the id and
 * title.
 */
public class HotSearch {
    public int id;           //int 社区ID
    public String title;     //string 标题
    public String color;     //string 标签颜色
    public boolean isSelect;
}
