package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Predicate;

import static server.Store.eq;
import static server.Store.num;
import static server.Store.str;

/**
 * Stand-in backend (test scope, not part of the app): the paths of statistics, rankings, terminals, cities,
 * computed from the store; the area's own seed rows are in seed-statistics.json.
 * Quantities are the items of orders that are not cancelled; a terminal's sales representative is its org's
 * "salesmanId".
 */
class StatisticsApi {
    private static final int PAGE = 10;
    private static final String[][] ORDER_STATES = {{"NO_CONFIRM", "待确认"}, {"CONFIRMED", "待发货"},
            {"RECEIVED", "待收货"}, {"COMPLETE", "已完成"}};
    private static final String[][] RETURN_STATES = {{"NO_CONFIRM", "待确认"}, {"APPLY", "申请退货"}, {"CONFIRM", "已确认退货"},
            {"REJECT", "商家拒绝"}, {"COMPLETE", "退货完成"}};
    private final StandInServer s;

    StatisticsApi(StandInServer s) throws IOException {
        this.s = s;
        s.store().merge("/seed-statistics.json");
        s.routes.put("count/achievementCount", this::achievementCount);
        s.routes.put("count/product", this::countProduct);
        s.routes.put("v3/statistics/day", r -> orderStatistics(r, Store.day(0)));
        s.routes.put("v3/statistics/month", r -> orderStatistics(r, monthStart(0)));
        s.routes.put("v3/statistics/product", this::productStatistics);
        s.routes.put("v3/activity/performance", this::performance);
        s.routes.put("v3/activity/saleLineChartWeek", r -> dailyChart(r, 7));
        s.routes.put("v3/activity/saleLineChartMonth", r -> dailyChart(r, 30));
        s.routes.put("v3/activity/monthSaleLineChart", this::monthChart);
        s.routes.put("v3/activity/saleRanking", this::saleRanking);
        s.routes.put("v3/activity/terminalRanking", this::terminalRanking);
        s.routes.put("order/activityCountYwy", this::activityCount);
        s.routes.put("terminal", this::terminals);
    }

    // ---- figures from the stored orders ----

    static long qty(JsonObject order) {
        long n = 0;
        for (JsonElement item : Store.array(order, "items")) n += num(item.getAsJsonObject(), "quantity");
        return n;
    }

    /** Epoch ms of the first day of the month, offset months from this one. */
    static long monthStart(int offset) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Store.day(0));
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, offset);
        return c.getTimeInMillis();
    }

    /** The orders (or returns) of the user's organisation, cancelled ones left out, matching p. */
    private List<JsonObject> orders(String table, JsonObject org, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : s.ordersOf(table, org)) if (!eq(o, "state", "CANCEL") && p.test(o)) out.add(o);
        return out;
    }

    private static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    /** Sums qty by key, in order of first appearance. */
    private static Map<String, Long> sum(List<JsonObject> orders, Function<JsonObject, String> key) {
        Map<String, Long> m = new LinkedHashMap<>();
        for (JsonObject o : orders) {
            String k = key.apply(o);
            if (k != null) m.merge(k, qty(o), Long::sum);
        }
        return m;
    }

    /** Map entries, largest value first. */
    private static List<Map.Entry<String, Long>> ranked(Map<String, Long> m) {
        List<Map.Entry<String, Long>> list = new ArrayList<>(m.entrySet());
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return list;
    }

    private static int page(StandInServer.Req r) {
        String p = r.param("pageNumber");
        return p == null || p.isEmpty() ? 0 : Integer.parseInt(p);
    }

    // ---- count/achievementCount, count/product ----

    Object achievementCount(StandInServer.Req r) {
        JsonObject org = r.org();
        long start = monthStart(0);
        Map<String, Long> byActivity = sum(orders("orders", org, o -> num(o, "createDate") >= start), o -> str(o, "activityId"));
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Long> e : ranked(byActivity)) {
            list.add(s.obj("name", str(s.store().byId("activities", e.getKey()), "name"), "total", e.getValue()));
        }
        long now = System.currentTimeMillis();
        return s.obj("cutTime", format("yyyy-MM-dd HH:mm", now), "thisMonth", format("M", now),
                "timeRange", format("yyyy.MM.dd", start) + "-" + format("yyyy.MM.dd", now), "list", list);
    }

    Object countProduct(StandInServer.Req r) {
        JsonObject org = r.org();
        List<JsonObject> all = orders("orders", org, o -> true);
        TreeSet<String> months = new TreeSet<>();
        months.add(format("yyyy年MM月", System.currentTimeMillis()));
        for (JsonObject o : all) months.add(format("yyyy年MM月", num(o, "createDate")));
        String month = r.param("countDate") == null || r.param("countDate").isEmpty() ? months.last() : r.param("countDate");
        if (!months.contains(month)) throw new StandInServer.ApiError(400, "400", "统计月份不存在: " + month);
        String name = r.param("productName") == null ? "" : r.param("productName");
        Map<String, long[]> byProduct = new LinkedHashMap<>();   // product id -> {activity qty, ordinary qty}
        for (JsonObject o : all) {
            if (!month.equals(format("yyyy年MM月", num(o, "createDate")))) continue;
            int col = str(o, "activityId") == null ? 1 : 0;
            for (JsonElement e : Store.array(o, "items")) {
                JsonObject item = e.getAsJsonObject();
                byProduct.computeIfAbsent(str(item, "productId"), k -> new long[2])[col] += num(item, "quantity");
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, long[]> e : byProduct.entrySet()) {
            JsonObject p = s.store().byId("products", e.getKey());
            if (p == null || !str(p, "commonName").contains(name)) continue;
            long[] q = e.getValue();
            rows.add(s.obj("productName", str(p, "commonName"), "spec", str(p, "specification"),
                    "total", String.valueOf(q[0] + q[1]), "actTotal", String.valueOf(q[0]), "commTotal", String.valueOf(q[1])));
        }
        rows.sort((a, b) -> Long.compare(num(b, "total"), num(a, "total")));
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return s.obj("dateRange", new ArrayList<>(months.descendingSet()), "list", list);
    }

    // ---- v3/statistics ----

    /** list[0]: the orders created since `from`, by state; list[1]: the returns, by state. */
    Object orderStatistics(StandInServer.Req r, long from) {
        JsonObject org = r.org();
        JsonArray list = new JsonArray();
        list.add(byState(orders("orders", org, o -> num(o, "createDate") >= from), ORDER_STATES));
        list.add(byState(orders("returnOrders", org, o -> num(o, "createDate") >= from), RETURN_STATES));
        return s.obj("list", list);
    }

    private JsonObject byState(List<JsonObject> rows, String[][] states) {
        JsonArray items = new JsonArray();
        int total = 0;
        for (String[] st : states) {
            int n = 0;
            for (JsonObject o : rows) if (eq(o, "state", st[0])) n++;
            total += n;
            items.add(s.obj("name", st[1], "count", n));
        }
        return s.obj("count", total, "items", items);
    }

    /** This month's order and return quantities per product, grouped by manufacturer. */
    Object productStatistics(StandInServer.Req r) {
        JsonObject org = r.org();
        long start = monthStart(0);
        Map<String, long[]> byProduct = new LinkedHashMap<>();
        for (String table : new String[]{"orders", "returnOrders"}) {
            int col = table.equals("orders") ? 0 : 1;
            for (JsonObject o : orders(table, org, o -> num(o, "createDate") >= start)) {
                for (JsonElement e : Store.array(o, "items")) {
                    JsonObject item = e.getAsJsonObject();
                    byProduct.computeIfAbsent(str(item, "productId"), k -> new long[2])[col] += num(item, "quantity");
                }
            }
        }
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (Map.Entry<String, long[]> e : byProduct.entrySet()) {
            JsonObject p = s.store().byId("products", e.getKey());
            if (p == null) continue;
            groups.computeIfAbsent(str(s.store().byId("orgs", str(p, "orgId")), "name"), k -> new JsonArray())
                    .add(s.obj("productName", str(p, "commonName"), "spec", str(p, "specification"),
                            "orderQuantity", e.getValue()[0], "returnQuantity", e.getValue()[1]));
        }
        JsonArray list = new JsonArray();
        groups.forEach((name, items) -> list.add(s.obj("orgName", name, "items", items)));
        return s.obj("list", list);
    }

    // ---- v3/activity: performance, charts, rankings ----

    private JsonObject activity(StandInServer.Req r) {
        r.user();
        JsonObject a = s.store().byId("activities", r.param("activityId"));
        if (a == null) throw new StandInServer.ApiError(404, "404", "活动不存在");
        return a;
    }

    private List<JsonObject> activityOrders(JsonObject a) {
        String id = str(a, "id");
        return s.store().where("orders", o -> eq(o, "activityId", id) && !eq(o, "state", "CANCEL"));
    }

    private long qtyBetween(List<JsonObject> orders, long from, long to) {
        long n = 0;
        for (JsonObject o : orders) if (num(o, "createDate") >= from && num(o, "createDate") < to) n += qty(o);
        return n;
    }

    /** Activity quantity per sales representative (the salesmanId of the buying terminal). */
    private Map<String, Long> bySalesman(List<JsonObject> orders) {
        return sum(orders, o -> str(s.store().byId("orgs", str(o, "buyerOrgId")), "salesmanId"));
    }

    Object performance(StandInServer.Req r) {
        JsonObject a = activity(r);
        String me = str(r.user(), "id");
        List<JsonObject> orders = activityOrders(a);
        long today = Store.day(0), total = qtyBetween(orders, 0, Long.MAX_VALUE);
        JsonArray today24 = new JsonArray();
        for (int h = 0; h < 24; h++) {
            today24.add(s.obj("text", String.format("%02d:00", h),
                    "value", qtyBetween(orders, today + h * 3600_000L, today + (h + 1) * 3600_000L)));
        }
        long last = Math.min(today, num(a, "endDate"));
        long days = Math.max(0, Math.round((last - num(a, "startDate")) / 86400_000.0) + 1);
        JsonObject activity = s.obj("typeId", num(a, "typeId"), "startDate", num(a, "startDate"), "endDate", num(a, "endDate"),
                "invQty", Math.max(0, num(a, "quantity") - total), "subareaName", str(a, "subareaName"), "name", str(a, "name"));
        // pie: share of each terminal type
        JsonArray parts = new JsonArray();
        for (Map.Entry<String, Long> e : sum(orders, o -> str(s.store().byId("orgs", str(o, "buyerOrgId")), "type")).entrySet()) {
            parts.add(s.obj("text", e.getKey(), "ratio", (double) e.getValue() / total));
        }
        List<Map.Entry<String, Long>> salesmen = ranked(bySalesman(orders));
        JsonObject first = null;
        String myRank = null;
        long myQty = 0;
        for (int i = 0; i < salesmen.size(); i++) {
            JsonObject u = s.store().byId("users", salesmen.get(i).getKey());
            if (i == 0) first = s.obj("name", str(u, "name"), "portrait", str(u, "portrait"));
            if (salesmen.get(i).getKey().equals(me)) {
                myRank = String.valueOf(i + 1);
                myQty = salesmen.get(i).getValue();
            }
        }
        JsonObject user = r.user();
        JsonObject rank = s.obj("first", first, "myRank",
                s.obj("name", str(user, "name"), "portrait", str(user, "portrait"), "quantity", myQty, "rank", myRank));
        List<Map.Entry<String, Long>> terminals = ranked(sum(orders, o -> str(o, "buyerOrgId")));
        JsonArray top = new JsonArray();
        for (Map.Entry<String, Long> e : terminals.subList(0, Math.min(3, terminals.size()))) {
            top.add(s.obj("name", str(s.store().byId("orgs", e.getKey()), "name"), "quantity", e.getValue()));
        }
        return s.obj("activity", activity, "lineChart", s.obj("points", today24), "pieChart", s.obj("parts", parts),
                "rank", rank, "terminalRanking", s.obj("total", terminals.size(), "list", top),
                "salesVolume", s.obj("days", days, "today", qtyBetween(orders, today, today + 86400_000L),
                        "yesterday", qtyBetween(orders, Store.day(-1), today), "total", total));
    }

    /** The last n days, oldest first, one point a day. */
    Object dailyChart(StandInServer.Req r, int n) {
        List<JsonObject> orders = activityOrders(activity(r));
        JsonArray points = new JsonArray();
        for (int d = 1 - n; d <= 0; d++) {
            points.add(s.obj("text", format("MM-dd", Store.day(d)), "value", qtyBetween(orders, Store.day(d), Store.day(d + 1))));
        }
        return s.obj("data", s.obj("points", points));
    }

    /** One point per calendar month from the activity's start to this month. */
    Object monthChart(StandInServer.Req r) {
        JsonObject a = activity(r);
        List<JsonObject> orders = activityOrders(a);
        List<JsonObject> newestFirst = new ArrayList<>();
        for (int m = 0; m == 0 || monthStart(m + 1) > num(a, "startDate"); m--) {
            newestFirst.add(s.obj("text", format("yyyy-MM", monthStart(m)), "value", qtyBetween(orders, monthStart(m), monthStart(m + 1))));
        }
        JsonArray points = new JsonArray();
        for (int i = newestFirst.size() - 1; i >= 0; i--) points.add(newestFirst.get(i));
        return s.obj("data", s.obj("points", points));
    }

    private JsonObject rankingPage(StandInServer.Req r, List<Map.Entry<String, Long>> ranked, String table) {
        int from = page(r) * PAGE;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(ranked.size(), from + PAGE); i++) {
            JsonObject row = s.store().byId(table, ranked.get(i).getKey());
            list.add(s.obj("name", str(row, "name"), "portrait", str(row, "portrait"), "quantity", ranked.get(i).getValue()));
        }
        return s.obj("list", list);
    }

    Object saleRanking(StandInServer.Req r) {
        return rankingPage(r, ranked(bySalesman(activityOrders(activity(r)))), "users");
    }

    Object terminalRanking(StandInServer.Req r) {
        return rankingPage(r, ranked(sum(activityOrders(activity(r)), o -> str(o, "buyerOrgId"))), "orgs");
    }

    // ---- order/activityCountYwy, terminal ----

    /** Per terminal that the user (userId: a dealer's or a sales representative's) served in the activity. */
    Object activityCount(StandInServer.Req r) {
        r.user();
        JsonObject u = s.store().byId("users", r.param("userId"));
        if (u == null) throw new StandInServer.ApiError(400, "400", "用户不存在");
        String activityId = r.param("activityId");
        JsonObject org = s.store().byId("orgs", str(u, "orgId"));
        Map<String, int[]> byTerminal = new LinkedHashMap<>();   // terminal -> {orders, received}
        for (JsonObject o : orders("orders", org, o -> eq(o, "activityId", activityId))) {
            if (eq(org, "orgType", "1") && !eq(s.store().byId("orgs", str(o, "buyerOrgId")), "salesmanId", str(u, "id"))) continue;
            int[] n = byTerminal.computeIfAbsent(str(o, "buyerOrgId"), k -> new int[2]);
            n[0]++;
            if (eq(o, "state", "COMPLETE")) n[1]++;
        }
        JsonArray list = new JsonArray();
        byTerminal.forEach((id, n) -> list.add(s.obj("zdName", str(s.store().byId("orgs", id), "name"), "zdId", id,
                "orderTotal", n[0], "receiveTotal", n[1], "noReceiveTotal", n[0] - n[1])));
        return s.obj("orderList", list);
    }

    /** Terminals by region (a county's or a city's id), name part and type, a page at a time; asked while registering. */
    Object terminals(StandInServer.Req r) {
        String region = r.param("regionId"), name = r.param("name"), type = r.param("type");
        List<JsonObject> found = s.store().where("orgs", o -> eq(o, "orgType", "3")
                && (region == null || region.isEmpty() || eq(o, "regionId", region) || eq(o, "cityId", region))
                && (name == null || str(o, "name").contains(name))
                && (type == null || type.isEmpty() || eq(o, "type", type)));
        JsonArray list = new JsonArray();
        for (int i = page(r) * PAGE; i < Math.min(found.size(), (page(r) + 1) * PAGE); i++) {
            JsonObject o = found.get(i);
            list.add(s.obj("name", str(o, "name"), "county", str(o, "county"), "city", str(o, "city"),
                    "regionId", str(o, "regionId"), "type", str(o, "type")));
        }
        return s.obj("list", list);
    }
}
