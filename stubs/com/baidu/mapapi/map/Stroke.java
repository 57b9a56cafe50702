// Stand-in for Baidu map SDK Stroke: an outline's width and colour (drawing only; nothing is drawn here).
package com.baidu.mapapi.map;

public class Stroke {
    public Stroke(int width, int color) {
    }
}
