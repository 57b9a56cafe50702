// Part of the server stand-in (see BackendServer): the endpoints for venues, fields and prices, venue orders and pay, my venue orders.
package backend;

final class VenueApi {
    private VenueApi() {
    }

    static void routes(BackendServer s) {
    }
}
