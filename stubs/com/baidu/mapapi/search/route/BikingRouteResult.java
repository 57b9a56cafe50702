// Stand-in for Baidu map SDK BikingRouteResult: named by the route listener only; the app never asks for it.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
