package server;

import java.io.IOException;

/**
 * Stand-in backend (test scope, not part of the app): the paths of products, product types, comments, promotion activities,
 * computed from the store; the area's own seed rows are in seed-product.json.
 */
class ProductApi {
    private final StandInServer s;

    ProductApi(StandInServer s) throws IOException {
        this.s = s;
        s.store().merge("/seed-product.json");
    }
}
