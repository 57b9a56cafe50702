// Shared part of the route overlays below (demo helpers apps carry as source): a start and a terminal marker.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay extends OverlayManager {
    RouteLine line;

    RouteOverlay(BaiduMap map) {
        super(map);
    }

    /** Override to set the start icon; null = the default marker. */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    @Override
    List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> list = new ArrayList<>();
        if (line != null) {
            list.add(new MarkerOptions().position(line.getStarting().getLocation()).icon(getStartMarker()));
            list.add(new MarkerOptions().position(line.getTerminal().getLocation()).icon(getTerminalMarker()));
        }
        return list;
    }

    /** The route's markers do nothing on a tap. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
