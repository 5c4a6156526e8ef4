// Part of the stand-in backend (see StandInServer): the calls of events, lectures, family name origins and family trees (g4).
package standin.server;

class EventRoutes {
    private final Store store;

    EventRoutes(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
    }
}
