// Stand-in for Baidu map SDK PoiDetailSearchResult: details of the places asked for (null when none).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiDetailSearchResult extends SearchResult {
    List<PoiDetailInfo> details;

    public List<PoiDetailInfo> getPoiDetailInfoList() {
        return details;
    }
}
