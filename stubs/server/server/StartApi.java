package server;

import java.io.IOException;

/**
 * Stand-in backend (test scope, not part of the app): the paths of registration, forgotten password, certification, the My page's counters, payment agreement and user info,
 * computed from the store; the area's own seed rows are in seed-start.json.
 */
class StartApi {
    private final StandInServer s;

    StartApi(StandInServer s) throws IOException {
        this.s = s;
        s.store().merge("/seed-start.json");
    }
}
