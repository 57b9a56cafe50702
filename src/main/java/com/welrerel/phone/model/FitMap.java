package com.welrerel.phone.model;

import java.util.List;

/**
 * 首页标签
 **/
public class FitMap {
    /**
     * Keeps 926 (single sport) whenever type is never assigned.
     */
    public int type = 926;  // 类型，单项运动: 926  ，联赛: 927 ， 其他：928
    public int id;       // 类型项id
    public String title;    // 标题
    public String imgUrl;   // imgUrl
    public String color;    //楼层标题背景色

    public List<Theme> content; // 楼层内容
}
