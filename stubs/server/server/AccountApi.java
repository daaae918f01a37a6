package server;

import java.io.IOException;

/**
 * Stand-in backend (test scope, not part of the app): the paths of account security, gesture password, bank and payout settings, points, QR codes,
 * computed from the store; the area's own seed rows are in seed-account.json.
 */
class AccountApi {
    private final StandInServer s;

    AccountApi(StandInServer s) throws IOException {
        this.s = s;
        s.store().merge("/seed-account.json");
    }
}
