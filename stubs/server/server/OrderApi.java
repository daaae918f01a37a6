package server;

import java.io.IOException;

/**
 * Stand-in backend (test scope, not part of the app): the paths of orders, shopping cart, returns,
 * computed from the store; the area's own seed rows are in seed-order.json.
 */
class OrderApi {
    private final StandInServer s;

    OrderApi(StandInServer s) throws IOException {
        this.s = s;
        s.store().merge("/seed-order.json");
    }
}
