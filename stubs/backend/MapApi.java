// Part of the server stand-in (see BackendServer): the endpoints for the fitness map, routes and places.
package backend;

final class MapApi {
    private MapApi() {
    }

    static void routes(BackendServer s) {
    }
}
