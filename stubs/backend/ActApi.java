// Part of the server stand-in (see BackendServer): the endpoints for outdoor activities, leaders and clubs.
package backend;

final class ActApi {
    private ActApi() {
    }

    static void routes(BackendServer s) {
    }
}
