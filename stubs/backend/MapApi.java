// Part of the server stand-in (see BackendServer): the endpoints for the fitness map, routes and places.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;

final class MapApi {
    /** Places farther than this from the asked point are not "near" (the app draws the same circle). */
    private static final double RADIUS = 2000;

    private MapApi() {
    }

    static void routes(BackendServer s) {
        // Fitness places (caller: FitnessMapActivity): within RADIUS of latitude/longitude, or with "name" every place
        // whose title holds it; "type" = objectType (a category of the app config's fitMapType); nearest first.
        s.apis.put("/front/fitmap/list", q -> {
            double lat, lng;
            try {
                lat = Double.parseDouble(q.get("latitude"));
                lng = Double.parseDouble(q.get("longitude"));
            } catch (NumberFormatException e) {
                throw new BackendServer.Fail(1, "缺少位置信息");
            }
            String name = q.get("name");
            List<JSONObject> l = s.filter("fitPlaces", p -> (q.get("type").isEmpty() || q.get("type").equals(p.getString("objectType")))
                    && (name.isEmpty() ? metres(p, lat, lng) <= RADIUS : p.getString("title").contains(name)));
            l.sort(Comparator.comparingDouble(p -> metres(p, lat, lng)));
            return BackendServer.list(l);
        });
        // The nearby-search hot words (caller: FindAddressActivity via AppHttpRequest.fitMapRequest).
        s.apis.put("/front/relfile/json/fitmap.json", q -> s.db.getJSONObject("fitmap"));
    }

    /** Great-circle distance in metres from a place to the point. */
    private static double metres(JSONObject p, double lat, double lng) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(p.getDoubleValue("latitude"));
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
                + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(p.getDoubleValue("longitude") - lng) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
