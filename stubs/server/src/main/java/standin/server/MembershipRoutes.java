// Part of the stand-in backend (see StandInServer): the calls of membership, plans, points and payments (g5).
package standin.server;

class MembershipRoutes {
    private final Store store;

    MembershipRoutes(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
    }
}
