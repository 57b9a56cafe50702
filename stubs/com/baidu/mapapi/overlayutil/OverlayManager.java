// Stand-in for the Baidu demo helper OverlayManager (apps carry it as source): puts a set of overlays on a map, fits
// the camera to their markers and takes the taps on them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    final BaiduMap map;
    final List<Overlay> overlays = new ArrayList<>();

    OverlayManager(BaiduMap map) {
        this.map = map;
    }

    abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        for (OverlayOptions options : getOverlayOptions()) {
            overlays.add(map.addOverlay(options));
        }
    }

    public final void zoomToSpan() {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        boolean any = false;
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                bounds.include(((Marker) overlay).getPosition());
                any = true;
            }
        }
        if (any) {
            map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
        }
    }
}
