// Stand-in for Baidu map SDK WalkingRouteResult: named by the route listener only; the app never asks for it.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
