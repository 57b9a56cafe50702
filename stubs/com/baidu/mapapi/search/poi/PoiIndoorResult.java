// Stand-in for Baidu map SDK PoiIndoorResult: named by the POI listener only; never sent here.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
