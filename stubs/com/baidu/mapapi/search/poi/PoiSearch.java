// Stand-in for Baidu map SDK PoiSearch. There is no map data here: the places it knows are the ones given to
// addPlace (by a test or a launcher, as the location is set), none by default. A nearby search answers those whose
// name or address holds the keyword within the radius, nearest first, one page; answers come on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private static final List<PoiInfo> PLACES = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    /** Adds a place to the map data; its uid is its number in the data. */
    public static void addPlace(String name, String address, LatLng location) {
        PoiInfo p = new PoiInfo();
        p.uid = String.valueOf(PLACES.size() + 1);
        p.name = name;
        p.address = address;
        p.location = location;
        PLACES.add(p);
    }

    public static void clearPlaces() {
        PLACES.clear();
    }

    public static List<PoiInfo> places() {
        return Collections.unmodifiableList(PLACES);
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public void searchNearby(PoiNearbySearchOption o) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : PLACES) {
            if (o.keyword != null && (p.name.contains(o.keyword) || p.address.contains(o.keyword))
                    && DistanceUtil.getDistance(p.location, o.location) <= o.radius) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparingDouble(p -> DistanceUtil.getDistance(p.location, o.location)));
        int from = Math.min(found.size(), o.pageNum * o.pageCapacity);
        PoiResult result = new PoiResult();
        result.pois = new ArrayList<>(found.subList(from, Math.min(found.size(), from + o.pageCapacity)));
        if (result.pois.isEmpty()) {
            result.pois = null;
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        main.post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(result);
            }
        });
    }

    public void searchPoiDetail(PoiDetailSearchOption option) {
        PoiDetailSearchResult result = new PoiDetailSearchResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        for (PoiInfo p : PLACES) {
            if (p.uid.equals(option.uid)) {
                result.details = Collections.singletonList(new PoiDetailInfo(p));
                result.error = SearchResult.ERRORNO.NO_ERROR;
            }
        }
        main.post(() -> {
            if (listener != null) {
                listener.onGetPoiDetailResult(result);
            }
        });
    }
}
