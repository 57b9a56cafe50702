// Stand-in for Baidu map SDK BusInfo: the bus line a transit step rides.
package com.baidu.mapapi.search.core;

public class BusInfo {
    private String name;

    public String getName() {
        return name;
    }
}
