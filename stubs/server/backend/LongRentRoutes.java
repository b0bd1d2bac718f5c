package backend;

/**
 * Stand-in backend: the paths of one part of the app.
 */
class LongRentRoutes {

    static void register(BackendServer server) {
    }
}
