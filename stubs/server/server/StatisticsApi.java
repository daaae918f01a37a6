package server;

import java.io.IOException;

/**
 * Stand-in backend (test scope, not part of the app): the paths of statistics, rankings, terminals, cities,
 * computed from the store; the area's own seed rows are in seed-statistics.json.
 */
class StatisticsApi {
    private final StandInServer s;

    StatisticsApi(StandInServer s) throws IOException {
        this.s = s;
        s.store().merge("/seed-statistics.json");
    }
}
