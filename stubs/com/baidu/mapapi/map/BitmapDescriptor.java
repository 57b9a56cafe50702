// Stand-in for Baidu map SDK BitmapDescriptor: an icon, kept as what it was made from (resource id, View or Bitmap).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    private final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
