// Part of the stand-in backend (see StandInServer): the calls of ancestral hall, offerings and public worship (g3).
package standin.server;

class WorshipRoutes {
    private final Store store;

    WorshipRoutes(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
    }
}
