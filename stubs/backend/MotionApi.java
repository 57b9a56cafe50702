// Part of the server stand-in (see BackendServer): the endpoints for community circles, invites, posts and steps.
package backend;

final class MotionApi {
    private MotionApi() {
    }

    static void routes(BackendServer s) {
    }
}
