// Stand-in for Baidu map SDK PlanNode: an end of a route request. A node given only by city and place name has no
// position here (names are not looked up), so a route to it is not found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {
    final LatLng location;

    private PlanNode(LatLng location) {
        this.location = location;
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location);
    }

    public static PlanNode withCityNameAndPlaceName(String city, String place) {
        return new PlanNode(null);
    }
}
