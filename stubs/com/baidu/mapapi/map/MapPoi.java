// Stand-in for Baidu map SDK MapPoi: a labelled place on the base map (there is no base map here, so none is tapped).
package com.baidu.mapapi.map;

public class MapPoi {
}
