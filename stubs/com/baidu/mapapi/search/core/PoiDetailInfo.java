// Stand-in for Baidu map SDK PoiDetailInfo: name, address and position of one place.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiDetailInfo {
    private String name;
    private String address;
    private LatLng location;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }
}
