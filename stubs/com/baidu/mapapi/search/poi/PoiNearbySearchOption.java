// Stand-in for Baidu map SDK PoiNearbySearchOption: what to look for around a point (no place data here to use it).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
    public PoiNearbySearchOption keyword(String keyword) {
        return this;
    }

    public PoiNearbySearchOption sortType(PoiSortType sortType) {
        return this;
    }

    public PoiNearbySearchOption location(LatLng location) {
        return this;
    }

    public PoiNearbySearchOption radius(int metres) {
        return this;
    }

    public PoiNearbySearchOption pageNum(int pageNum) {
        return this;
    }

    public PoiNearbySearchOption pageCapacity(int pageCapacity) {
        return this;
    }
}
