// Stand-in for the Baidu demo helper MassTransitRouteOverlay (apps carry it as source): draws a MassTransitRouteLine.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.MassTransitRouteLine;

public class MassTransitRouteOverlay extends RouteOverlay {
    public MassTransitRouteOverlay(BaiduMap map) {
        super(map);
    }

    public void setData(MassTransitRouteLine line) {
        this.line = line;
    }
}
