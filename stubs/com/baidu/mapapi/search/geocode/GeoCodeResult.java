// Stand-in for Baidu map SDK GeoCodeResult: named by the geocode listener only; the app never asks for it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
