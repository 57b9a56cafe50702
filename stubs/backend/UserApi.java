// Part of the server stand-in (see BackendServer): the endpoints for account: register, SMS and image codes, passwords, settings, profile, feedback, invitations, real-name check.
package backend;

final class UserApi {
    private UserApi() {
    }

    static void routes(BackendServer s) {
    }
}
