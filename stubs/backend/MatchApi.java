// Part of the server stand-in (see BackendServer): the endpoints for matches, their sign-up forms, match orders, volunteers and frequent contacts.
package backend;

final class MatchApi {
    private MatchApi() {
    }

    static void routes(BackendServer s) {
    }
}
