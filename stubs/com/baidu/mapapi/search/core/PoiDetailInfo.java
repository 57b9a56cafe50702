// Stand-in for Baidu map SDK PoiDetailInfo: name, address and position of one place.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiDetailInfo {
    private final String name;
    private final String address;
    private final LatLng location;

    public PoiDetailInfo(PoiInfo poi) {
        name = poi.name;
        address = poi.address;
        location = poi.location;
    }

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
