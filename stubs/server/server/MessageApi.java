package server;

import java.io.IOException;

/**
 * Stand-in backend (test scope, not part of the app): the paths of messages, chat, contacts, help, feedback, news,
 * computed from the store; the area's own seed rows are in seed-message.json.
 */
class MessageApi {
    private final StandInServer s;

    MessageApi(StandInServer s) throws IOException {
        this.s = s;
        s.store().merge("/seed-message.json");
    }
}
