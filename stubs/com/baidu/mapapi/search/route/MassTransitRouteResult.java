// Stand-in for Baidu map SDK MassTransitRouteResult: the routes found (null when none).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class MassTransitRouteResult extends SearchResult {
    List<MassTransitRouteLine> lines;

    public List<MassTransitRouteLine> getRouteLines() {
        return lines;
    }
}
