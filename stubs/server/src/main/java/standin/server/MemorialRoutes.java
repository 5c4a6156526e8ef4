// Part of the stand-in backend (see StandInServer): the calls of ancestors and memorial pages (g2).
package standin.server;

class MemorialRoutes {
    private final Store store;

    MemorialRoutes(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
    }
}
