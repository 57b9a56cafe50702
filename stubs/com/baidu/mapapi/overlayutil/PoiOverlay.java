// Stand-in for the Baidu demo helper PoiOverlay (apps carry it as source): one marker per place of a POI result;
// a tap on one calls onPoiClick with its index.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay extends OverlayManager {
    private PoiResult result;

    public PoiOverlay(BaiduMap map) {
        super(map);
    }

    public void setData(PoiResult result) {
        this.result = result;
    }

    public PoiResult getPoiResult() {
        return result;
    }

    /** Override to act on a tap; true consumes it. */
    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> list = new ArrayList<>();
        if (result != null && result.getAllPoi() != null) {
            for (PoiInfo poi : result.getAllPoi()) {
                list.add(new MarkerOptions().position(poi.location));
            }
        }
        return list;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int index = overlays.indexOf(marker);
        return index >= 0 && onPoiClick(index);
    }
}
