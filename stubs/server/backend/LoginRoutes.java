package backend;

/**
 * Stand-in backend: the paths of one part of the app.
 */
class LoginRoutes {

    static void register(BackendServer server) {
    }
}
