// Part of the server stand-in (see BackendServer): the endpoints for search, cities and sites, notice detail, messages, favourites, comments and likes.
package backend;

final class ContentApi {
    private ContentApi() {
    }

    static void routes(BackendServer s) {
    }
}
