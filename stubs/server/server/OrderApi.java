package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.Store.array;
import static server.Store.bool;
import static server.Store.eq;
import static server.Store.num;
import static server.Store.str;

/**
 * Stand-in backend (test scope, not part of the app): the paths of orders, shopping cart, returns,
 * computed from the store; the area's own seed rows are in seed-order.json.
 * Order life cycle: NO_CONFIRM -(dealer saleConfirm)-> CONFIRMED -(dealer receiveOrder: shipped)-> -(buyer
 * receiveGoods)-> COMPLETE; the buyer cancels a NO_CONFIRM order (CANCEL). A return (table returnOrders) of a
 * COMPLETE order: NO_CONFIRM -(dealer saleConfirm)-> APPLY -(sales returnConfirm | refuseReturn)-> CONFIRM | REJECT;
 * CONFIRM -(dealer returnFinish)-> COMPLETE; the buyer cancels an APPLY return (CANCEL).
 * Activity orders (order/create): sets of the activity's products from one of its dealers, while it runs and its
 * quantity limit (units, 0 = none) holds; counted per terminal user (userId of the order, else the terminal's first
 * user), terminal and sales representative (the terminal's salesmanId), cancelled ones left out.
 */
class OrderApi {
    private static final int PAGE = 10;
    private static final Map<String, String> STATE_TEXT = new HashMap<>();

    static {
        String[] t = {"NO_CONFIRM", "待确认", "CONFIRMED", "待发货", "SHIPPED", "待收货", "COMPLETE", "已完成",
                "CANCEL", "已取消", "R_NO_CONFIRM", "退货待确认", "R_APPLY", "退货申请中", "R_CONFIRM", "退货处理中",
                "R_REJECT", "退货被拒绝", "R_COMPLETE", "退货完成", "R_CANCEL", "退货已取消"};
        for (int i = 0; i < t.length; i += 2) STATE_TEXT.put(t[i], t[i + 1]);
    }

    private final StandInServer s;

    OrderApi(StandInServer s) throws IOException {
        this.s = s;
        s.store().merge("/seed-order.json");
        s.routes.put("order/list", this::list);
        s.routes.put("order/returnList", this::returnList);
        s.routes.put("order/detail", this::detail);
        for (String op : new String[]{"cancel", "urge", "saleConfirm", "receiveOrder", "receiveGoods",
                "returnConfirm", "refuseReturn", "returnFinish", "cancelReturn"}) {
            s.routes.put("order/" + op, r -> operate(r, op));
        }
        s.routes.put("order/returnApply", this::returnApply);
        s.routes.put("rollbackOrder/queryPageElement", this::returnPage);
        s.routes.put("rollbackOrder/save", this::returnSets);
        s.routes.put("order/submitOrder", this::submitOrder);
        s.routes.put("shopcart/details", this::cart);
        s.routes.put("shopcart/add", this::cartAdd);
        s.routes.put("shopcart/batchAdd", this::cartBatchAdd);
        s.routes.put("shopcart/modify", this::cartModify);
        s.routes.put("shopcart/remove", this::cartRemove);
        s.routes.put("shopcart/sum", this::cartSum);
        s.routes.put("order/queryPageElement", this::fixInPage);
        s.routes.put("order/create", this::createActivityOrder);
        s.routes.put("order/queryActivityCount", this::activityOrders);
        s.routes.put("order/countTerminal", this::countTerminal);
        s.routes.put("order/countTerminalUser", this::countTerminalUser);
        s.routes.put("order/activityCountXs", this::countSalesmen);
        s.routes.put("activity/salesmanProgress", this::salesmanProgress);
    }

    /** A refused operation: 400 with errorCode 400. */
    private static StandInServer.ApiError refuse(String message) {
        return new StandInServer.ApiError(400, "400", message);
    }

    private JsonObject org(String id) {
        return s.store().byId("orgs", id);
    }

    private String role(JsonObject org) {
        return StandInServer.party(org);
    }

    /** The order with the id, if the user's organisation is a party of it. */
    private JsonObject myOrder(StandInServer.Req r) {
        JsonObject org = r.org();
        JsonObject o = s.store().byId("orders", r.param("id"));
        if (o == null || !eq(o, role(org), str(org, "id"))) throw new StandInServer.ApiError(404, "404", "订单不存在");
        return o;
    }

    /** The newest return of the order, or null. */
    private JsonObject lastReturn(JsonObject order) {
        JsonObject last = null;
        for (JsonObject x : s.store().where("returnOrders", x -> eq(x, "orderId", str(order, "id")))) {
            if (last == null || num(x, "createDate") >= num(last, "createDate")) last = x;
        }
        return last;
    }

    /** Quantity of a product in the order less what returns not cancelled or refused took back. */
    private long left(JsonObject order, String productId) {
        long n = 0;
        for (JsonElement e : array(order, "items")) {
            if (eq(e.getAsJsonObject(), "productId", productId)) n += num(e.getAsJsonObject(), "quantity");
        }
        for (JsonObject x : s.store().where("returnOrders", x -> eq(x, "orderId", str(order, "id"))
                && !eq(x, "state", "CANCEL") && !eq(x, "state", "REJECT"))) {
            for (JsonElement e : array(x, "items")) {
                if (eq(e.getAsJsonObject(), "productId", productId)) n -= num(e.getAsJsonObject(), "quantity");
            }
        }
        return n;
    }

    private static int type(JsonObject order) {
        return str(order, "activityId") == null ? 1 : 0;
    }

    private static long sets(JsonObject order) {
        return Math.max(1, num(order, "quantity"));
    }

    /** Sets of an activity order that may still be returned. */
    private long setsLeft(JsonObject order) {
        long per = num(array(order, "items").get(0).getAsJsonObject(), "quantity") / sets(order);
        return per == 0 ? 0 : left(order, str(array(order, "items").get(0).getAsJsonObject(), "productId")) / per;
    }

    private boolean returnable(JsonObject order) {
        for (JsonElement e : array(order, "items")) {
            if (left(order, str(e.getAsJsonObject(), "productId")) > 0) return true;
        }
        return false;
    }

    /** Whether the return still waits for the salesman, sales or the dealer. */
    private static boolean open(JsonObject ret) {
        return ret != null && (eq(ret, "state", "NO_CONFIRM") || eq(ret, "state", "APPLY") || eq(ret, "state", "CONFIRM"));
    }

    /** The operation codes the user's organisation may use on the order (and its newest return). */
    private List<String> privileges(JsonObject order, JsonObject ret, String role) {
        List<String> p = new ArrayList<>();
        String state = str(order, "state");
        boolean shipped = bool(order, "shipped");
        if (role.equals("buyerOrgId")) {
            if (state.equals("NO_CONFIRM")) p.add("cancel");
            if (state.equals("CONFIRMED")) p.add(shipped ? "receiveGoods" : "urge");
            if (state.equals("COMPLETE") && !open(ret) && returnable(order)) p.add("returnGoods");
            if (state.equals("COMPLETE") || state.equals("CANCEL")) p.add("again");
            if (state.equals("COMPLETE") && !bool(order, "commented")) p.add("comment");
            if (ret != null && eq(ret, "state", "APPLY")) p.add("cancelReturn");
        } else if (role.equals("sellerOrgId")) {
            if (state.equals("NO_CONFIRM")) p.add("saleConfirm");
            if (ret != null && eq(ret, "state", "NO_CONFIRM")) p.add("saleConfirmReturn");
            if (state.equals("CONFIRMED") && !shipped) p.add("receiveOrder");
            if (ret != null && eq(ret, "state", "CONFIRM")) p.add("completeReturn");
        } else if (ret != null && eq(ret, "state", "APPLY")) {
            p.add("goDeal");
        }
        return p;
    }

    private JsonArray items(JsonObject order, boolean left) {
        JsonArray a = new JsonArray();
        for (JsonElement e : array(order, "items")) {
            JsonObject i = e.getAsJsonObject();
            JsonObject p = s.store().byId("products", str(i, "productId"));
            a.add(s.obj("productId", str(i, "productId"), "productName", str(p, "commonName"),
                    "productSpec", str(p, "specification"), "productUnit", str(p, "unit"), "photo", str(p, "photo"),
                    "quantity", left ? left(order, str(i, "productId")) : num(i, "quantity"),
                    "price", i.get("price").getAsDouble()));
        }
        return a;
    }

    /** An order card; with a return, the return's state is shown. */
    private JsonObject card(JsonObject order, JsonObject ret, String role, boolean withReturn) {
        JsonObject other = org(role.equals("buyerOrgId") ? str(order, "sellerOrgId") : str(order, "buyerOrgId"));
        String state = withReturn ? "R_" + str(ret, "state")
                : eq(order, "state", "CONFIRMED") && bool(order, "shipped") ? "SHIPPED" : str(order, "state");
        JsonObject activity = s.store().byId("activities", str(order, "activityId"));
        return s.obj("id", str(order, "id"), "orgName", str(other, "name"), "state", state,
                "stateText", STATE_TEXT.get(state), "activityId", str(order, "activityId"),
                "activityName", str(activity, "name"), "quantity", sets(order), "type", type(order),
                "dealerId", str(order, "sellerOrgId"),
                "privileges", privileges(order, withReturn ? ret : null, role), "items", items(order, false));
    }

    private static JsonObject page(StandInServer s, List<JsonObject> rows, StandInServer.Req r) {
        int n = r.param("pageNumber") == null || r.param("pageNumber").isEmpty() ? 0 : Integer.parseInt(r.param("pageNumber"));
        JsonArray a = new JsonArray();
        for (int i = n * PAGE; i < rows.size() && i < (n + 1) * PAGE; i++) a.add(rows.get(i));
        return s.obj("list", a);
    }

    private static boolean has(String value, String part) {
        return part == null || part.isEmpty() || value != null && value.contains(part);
    }

    /** The user's orders, newest first, by tab state ("" all) and the search fields; an open return shows on its order's card. */
    Object list(StandInServer.Req r) {
        JsonObject org = r.org();
        String role = role(org);
        String state = r.param("state") == null ? "" : r.param("state");
        List<String> states = state.isEmpty() ? null : state.equals("待确认") ? Arrays.asList("NO_CONFIRM")
                : state.equals("已确认") ? Arrays.asList("CONFIRMED")
                : state.equals("已完成") ? Arrays.asList("COMPLETE", "CANCEL") : null;
        if (!state.isEmpty() && states == null) throw refuse("未知的订单状态: " + state);
        String date = r.param("orderDate");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : s.ordersOf("orders", org)) {
            if (states != null && !states.contains(str(o, "state"))) continue;
            if (!has(str(o, "id") + " " + str(o, "orderNo"), r.param("orderId"))) continue;
            if (!has(str(org(str(o, "sellerOrgId")), "name"), r.param("dealerName"))) continue;
            if (!has(str(org(str(o, "buyerOrgId")), "name"), r.param("orgName"))) continue;
            if (!has(str(org(str(o, "buyerOrgId")), "name"), r.param("terminalName"))) continue;
            if (date != null && !date.isEmpty()
                    && !date.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(num(o, "createDate"))))) continue;
            String names = "";
            for (JsonElement e : array(o, "items")) {
                names += str(s.store().byId("products", str(e.getAsJsonObject(), "productId")), "commonName") + " ";
            }
            if (!has(names, r.param("productName"))) continue;
            rows.add(o);
        }
        rows.sort((a, b) -> Long.compare(num(b, "createDate"), num(a, "createDate")));
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject o : rows) {
            JsonObject ret = lastReturn(o);
            cards.add(card(o, ret, role, open(ret)));
        }
        return page(s, cards, r);
    }

    /** The user's orders that have a return, newest return first, each with its newest return. */
    Object returnList(StandInServer.Req r) {
        JsonObject org = r.org();
        String role = role(org);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : s.ordersOf("orders", org)) if (lastReturn(o) != null) rows.add(o);
        rows.sort((a, b) -> Long.compare(num(lastReturn(b), "createDate"), num(lastReturn(a), "createDate")));
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject o : rows) cards.add(card(o, lastReturn(o), role, true));
        return page(s, cards, r);
    }

    /** The order with what may still be returned: quantity = sets left, items' quantity = units left. */
    Object detail(StandInServer.Req r) {
        JsonObject o = myOrder(r);
        JsonObject buyer = org(str(o, "buyerOrgId"));
        JsonObject seller = org(str(o, "sellerOrgId"));
        JsonObject consignee = s.store().find("users", "orgId", str(buyer, "id"));
        JsonObject salesman = s.store().find("users", "orgId", str(seller, "id"));
        return s.obj("data", s.obj("businesserPhone", str(salesman, "phone"), "businesserName", str(salesman, "name"),
                "quantity", type(o) == 0 ? setsLeft(o) : 0, "consignee", str(consignee, "name"),
                "phoneNumber", str(consignee, "phone"), "pharmacyName", str(buyer, "name"),
                "address", str(consignee, "address"), "dealerName", str(seller, "name"),
                "privileges", privileges(o, lastReturn(o), role(r.org())), "items", items(o, true)));
    }

    /** An order operation: allowed only when the code is among the user's privileges for the order. */
    Object operate(StandInServer.Req r, String op) {
        JsonObject o = myOrder(r);
        JsonObject ret = lastReturn(o);
        List<String> p = privileges(o, ret, role(r.org()));
        String code = op.equals("saleConfirm") && p.contains("saleConfirmReturn") ? "saleConfirmReturn"
                : op.equals("receiveGoods") || op.equals("cancel") || op.equals("urge") || op.equals("saleConfirm")
                || op.equals("receiveOrder") || op.equals("cancelReturn") ? op
                : op.equals("returnFinish") ? "completeReturn" : "goDeal";
        if (!p.contains(code)) throw refuse("当前状态不能执行此操作");
        synchronized (s.store()) {
            switch (op) {
                case "cancel": o.addProperty("state", "CANCEL"); break;
                case "saleConfirm":
                    if (code.equals("saleConfirmReturn")) ret.addProperty("state", "APPLY");
                    else o.addProperty("state", "CONFIRMED");
                    break;
                case "receiveOrder":
                    if (r.param("estimatedTime") == null || r.param("estimatedTime").isEmpty()) throw refuse("请选择预计到货时间");
                    o.addProperty("shipped", true);
                    o.addProperty("estimatedTime", r.param("estimatedTime"));
                    break;
                case "receiveGoods": o.addProperty("state", "COMPLETE"); break;
                case "urge": o.addProperty("urged", num(o, "urged") + 1); break;
                case "returnConfirm": ret.addProperty("state", "CONFIRM"); break;
                case "refuseReturn": ret.addProperty("state", "REJECT"); break;
                case "returnFinish": ret.addProperty("state", "COMPLETE"); break;
                default: ret.addProperty("state", "CANCEL"); break;
            }
        }
        return s.obj("message", "ok");
    }

    private JsonObject newReturn(JsonObject o, JsonArray items) {
        if (items.size() == 0) throw refuse("请选择退货数量");
        JsonObject x = s.obj("id", "r" + UUID.randomUUID().toString().substring(0, 8), "orderId", str(o, "id"),
                "buyerOrgId", str(o, "buyerOrgId"), "sellerOrgId", str(o, "sellerOrgId"),
                "factoryOrgId", str(o, "factoryOrgId"), "state", "NO_CONFIRM", "createDate", System.currentTimeMillis(),
                "items", items);
        s.store().all("returnOrders").add(x);
        return s.obj("id", str(x, "id"));
    }

    private JsonObject returnableOrder(StandInServer.Req r) {
        JsonObject o = myOrder(r);
        if (!privileges(o, lastReturn(o), role(r.org())).contains("returnGoods")) throw refuse("该订单不能退货");
        return o;
    }

    /** Return of a product order: items[{productId, quantity}], each 0..what is left. */
    Object returnApply(StandInServer.Req r) {
        synchronized (s.store()) {
            JsonObject o = returnableOrder(r);
            JsonArray items = new JsonArray();
            for (JsonElement e : JsonParser.parseString(r.param("items") == null ? "[]" : r.param("items")).getAsJsonArray()) {
                JsonObject i = e.getAsJsonObject();
                long q = num(i, "quantity");
                if (q < 0 || q > left(o, str(i, "productId"))) throw refuse("退货数量超出可退数量");
                if (q > 0) items.add(s.obj("productId", str(i, "productId"), "quantity", q));
            }
            return newReturn(o, items);
        }
    }

    /** The page of an activity order's return: per-set points and price, the sets field and the channel. */
    Object returnPage(StandInServer.Req r) {
        r.params.put("id", r.param("orderId"));
        JsonObject o = myOrder(r);
        JsonObject a = s.store().byId("activities", str(o, "activityId"));
        double perSet = 0;
        for (JsonElement e : array(o, "items")) {
            perSet += num(e.getAsJsonObject(), "quantity") * e.getAsJsonObject().get("price").getAsDouble();
        }
        JsonArray title = new JsonArray();
        title.add(str(a, "name"));
        JsonArray setsRow = new JsonArray();
        setsRow.add(String.valueOf(setsLeft(o)));
        JsonArray sets = new JsonArray();
        sets.add(setsRow);
        JsonArray channelRow = new JsonArray();
        channelRow.add(str(org(str(o, "sellerOrgId")), "name"));
        JsonArray channel = new JsonArray();
        channel.add(channelRow);
        JsonArray list = new JsonArray();
        list.add(s.obj("showName", "退货数量", "showValueList", sets));
        list.add(s.obj("showName", "退货渠道", "showValueList", channel));
        return s.obj("data", s.obj("img", str(a, "img"), "title", title, "numberUnit", StandInServer.point(a), "type", 2,
                "totalPrice", perSet / sets(o), "list", list));
    }

    /** Return of an activity order: total sets, 1..the sets left; each item by its per-set quantity. */
    Object returnSets(StandInServer.Req r) {
        synchronized (s.store()) {
            r.params.put("id", r.param("orderId"));
            JsonObject o = returnableOrder(r);
            long n = Long.parseLong(r.param("total"));
            if (n < 1 || n > setsLeft(o)) throw refuse("退货数量超出可退数量");
            JsonArray items = new JsonArray();
            for (JsonElement e : array(o, "items")) {
                JsonObject i = e.getAsJsonObject();
                items.add(s.obj("productId", str(i, "productId"), "quantity", num(i, "quantity") / sets(o) * n));
            }
            return newReturn(o, items);
        }
    }

    // ---- shopping cart: table cartLines {id, userId, dealerId, productId, quantity} ----

    private List<JsonObject> lines(StandInServer.Req r) {
        String me = str(r.user(), "id");
        return s.store().where("cartLines", l -> eq(l, "userId", me));
    }

    Object cart(StandInServer.Req r) {
        List<String> dealers = new ArrayList<>();
        List<JsonObject> lines = lines(r);
        for (JsonObject l : lines) if (!dealers.contains(str(l, "dealerId"))) dealers.add(str(l, "dealerId"));
        JsonArray list = new JsonArray();
        for (String d : dealers) {
            JsonArray details = new JsonArray();
            for (JsonObject l : lines) {
                if (!eq(l, "dealerId", d)) continue;
                JsonObject p = s.store().byId("products", str(l, "productId"));
                details.add(s.obj("detailId", str(l, "id"), "productId", str(p, "id"), "name", str(p, "commonName"),
                        "spec", str(p, "specification"), "factory", str(org(str(p, "orgId")), "name"),
                        "photo", str(p, "photo"), "quantity", num(l, "quantity"), "price", str(p, "price")));
            }
            list.add(s.obj("dealerId", d, "dealerName", str(org(d), "name"), "details", details));
        }
        return s.obj("list", list);
    }

    private static long quantity(String q) {
        long n = q == null || q.isEmpty() ? 1 : Long.parseLong(q);
        if (n < 1 || n > 1000) throw refuse("数量须在1到1000之间");
        return n;
    }

    /** Adds to the line of the same dealer and product, or a new line; at most 1000 a line. */
    private void add(StandInServer.Req r, String dealerId, String productId, long n) {
        if (s.store().byId("products", productId) == null || org(dealerId) == null) throw refuse("商品不存在");
        if (!eq(r.org(), "orgType", "3") || num(r.user(), "allowOrder") != 1) throw refuse("当前账号不能下单");
        String me = str(r.user(), "id");
        for (JsonObject l : lines(r)) {
            if (eq(l, "dealerId", dealerId) && eq(l, "productId", productId)) {
                l.addProperty("quantity", quantity(String.valueOf(num(l, "quantity") + n)));
                return;
            }
        }
        s.store().all("cartLines").add(s.obj("id", "c" + UUID.randomUUID().toString().substring(0, 8), "userId", me,
                "dealerId", dealerId, "productId", productId, "quantity", n));
    }

    Object cartAdd(StandInServer.Req r) {
        synchronized (s.store()) {
            add(r, r.param("dealerId"), r.param("productId"), quantity(r.param("quantity")));
        }
        return cartSum(r);
    }

    Object cartBatchAdd(StandInServer.Req r) {
        synchronized (s.store()) {
            JsonArray items = JsonParser.parseString(r.param("items") == null ? "[]" : r.param("items")).getAsJsonArray();
            if (items.size() == 0) throw refuse("没有可加入购物车的商品");
            for (JsonElement e : items) {
                JsonObject i = e.getAsJsonObject();
                add(r, r.param("dealerId"), str(i, "productId"), Math.min(1000, Math.max(1, num(i, "quantity"))));
            }
        }
        return cartSum(r);
    }

    private JsonObject line(StandInServer.Req r, String id) {
        for (JsonObject l : lines(r)) if (eq(l, "id", id)) return l;
        throw refuse("购物车中没有该商品");
    }

    Object cartModify(StandInServer.Req r) {
        synchronized (s.store()) {
            line(r, r.param("id")).addProperty("quantity", quantity(r.param("quantity")));
        }
        return cart(r);
    }

    Object cartRemove(StandInServer.Req r) {
        synchronized (s.store()) {
            List<JsonObject> gone = new ArrayList<>();
            for (String id : (r.param("ids") == null ? "" : r.param("ids")).split(",")) gone.add(line(r, id.trim()));
            s.store().all("cartLines").removeAll(gone);
        }
        return cartSum(r);
    }

    Object cartSum(StandInServer.Req r) {
        long n = 0;
        for (JsonObject l : lines(r)) n += num(l, "quantity");
        return s.obj("quantity", String.valueOf(n));
    }

    /**
     * One order a dealer from the cart lines sent; refused with 5003 without an address in the profile, 5001 when an
     * item is not (or no longer) in the cart with that quantity, 5002 when its price changed. The ordered lines leave
     * the cart.
     */
    Object submitOrder(StandInServer.Req r) {
        JsonObject u = r.user();
        JsonObject org = r.org();
        if (!eq(org, "orgType", "3")) throw refuse("只有终端可以下单");
        if (str(u, "address") == null || str(u, "address").isEmpty()) {
            throw new StandInServer.ApiError(400, "5003", "请先完善收货地址");
        }
        synchronized (s.store()) {
            JsonArray list = JsonParser.parseString(r.param("list") == null ? "[]" : r.param("list")).getAsJsonArray();
            if (list.size() == 0) throw new StandInServer.ApiError(400, "5001", "没有选择商品");
            List<JsonObject> used = new ArrayList<>();
            List<JsonObject> orders = new ArrayList<>();
            for (JsonElement d : list) {
                String dealerId = str(d.getAsJsonObject(), "dealerId");
                JsonArray items = new JsonArray();
                for (JsonElement e : array(d.getAsJsonObject(), "items")) {
                    JsonObject i = e.getAsJsonObject();
                    JsonObject line = null;
                    for (JsonObject l : lines(r)) {
                        if (eq(l, "dealerId", dealerId) && eq(l, "productId", str(i, "productId"))) line = l;
                    }
                    JsonObject p = s.store().byId("products", str(i, "productId"));
                    if (line == null || p == null || num(line, "quantity") != num(i, "quantity")) {
                        throw new StandInServer.ApiError(400, "5001", "商品已变更，请重新下单");
                    }
                    if (str(i, "price") == null || Double.parseDouble(str(i, "price")) != p.get("price").getAsDouble()) {
                        throw new StandInServer.ApiError(400, "5002", "商品价格已变更，请重新下单");
                    }
                    used.add(line);
                    items.add(s.obj("productId", str(p, "id"), "quantity", num(i, "quantity"), "price", p.get("price")));
                }
                String id = "d" + UUID.randomUUID().toString().substring(0, 8);
                orders.add(s.obj("id", id, "orderNo", id.toUpperCase(), "buyerOrgId", str(org, "id"),
                        "sellerOrgId", dealerId, "factoryOrgId", str(s.store().byId("products",
                                str(items.get(0).getAsJsonObject(), "productId")), "orgId"),
                        "state", "NO_CONFIRM", "createDate", System.currentTimeMillis(), "items", items));
            }
            s.store().all("orders").addAll(orders);
            s.store().all("cartLines").removeAll(used);
            JsonArray ids = new JsonArray();
            for (JsonObject o : orders) ids.add(str(o, "id"));
            return s.obj("ids", ids);
        }
    }

    // ---- activity orders: order/queryPageElement, order/create and the activity counters ----

    private JsonObject activity(String id) {
        JsonObject a = s.store().byId("activities", id);
        if (a == null) throw new StandInServer.ApiError(404, "404", "活动不存在");
        return a;
    }

    /** Price of one set: the activity's products, each quantity × price. */
    private static double setPrice(JsonObject a) {
        double n = 0;
        for (JsonElement e : array(a, "products")) {
            n += num(e.getAsJsonObject(), "quantity") * e.getAsJsonObject().get("price").getAsDouble();
        }
        return n;
    }

    /** The page of an activity order: header, points and price per set, the sets field. */
    Object fixInPage(StandInServer.Req r) {
        r.user();
        JsonObject a = activity(r.param("activityId"));
        JsonArray title = new JsonArray();
        title.add(str(org(str(a, "orgId")), "name"));
        title.add(str(a, "name"));
        JsonArray one = new JsonArray();
        one.add("1");
        JsonArray sets = new JsonArray();
        sets.add(one);
        JsonArray list = new JsonArray();
        list.add(s.obj("showType", "numberControl", "showName", "进货数量", "showValueList", sets));
        return s.obj("data", s.obj("img", str(a, "imgPath"), "title", title, "numberUnit", StandInServer.point(a),
                "totalPrice", setPrice(a), "list", list));
    }

    /**
     * An activity order of total sets from dealerId: only a terminal allowed to order, while the activity runs, from
     * one of its dealers; 5003 without an address, 5002 when the activity is not running, 5001 when the sets exceed
     * what is left of the activity's quantity.
     */
    Object createActivityOrder(StandInServer.Req r) {
        JsonObject u = r.user();
        JsonObject org = r.org();
        if (!eq(org, "orgType", "3") || num(u, "allowOrder") != 1) throw refuse("当前账号不能下单");
        JsonObject a = activity(r.param("activityId"));
        boolean dealer = false;
        for (JsonElement d : array(a, "dealers")) dealer |= d.getAsString().equals(r.param("dealerId"));
        if (!dealer) throw refuse("请选择进货渠道");
        long n;
        try {
            n = Long.parseLong(r.param("total"));
        } catch (NumberFormatException e) {
            n = 0;
        }
        if (n < 1) throw refuse("进货数量不能小于1");
        if (str(u, "address") == null || str(u, "address").isEmpty()) {
            throw new StandInServer.ApiError(400, "5003", "请先完善收货地址");
        }
        long now = System.currentTimeMillis();
        if (now < num(a, "startDate") || now > num(a, "endDate")) throw new StandInServer.ApiError(400, "5002", "活动未在进行中");
        synchronized (s.store()) {
            JsonArray items = new JsonArray();
            long units = 0;
            for (JsonElement e : array(a, "products")) {
                JsonObject p = e.getAsJsonObject();
                units += num(p, "quantity") * n;
                items.add(s.obj("productId", str(p, "productId"), "quantity", num(p, "quantity") * n, "price", p.get("price")));
            }
            if (num(a, "quantity") > 0 && units > num(a, "quantity") - s.sold(str(a, "id"))) {
                throw new StandInServer.ApiError(400, "5001", "超出活动剩余数量");
            }
            String id = "d" + UUID.randomUUID().toString().substring(0, 8);
            s.store().all("orders").add(s.obj("id", id, "orderNo", id.toUpperCase(), "buyerOrgId", str(org, "id"),
                    "sellerOrgId", r.param("dealerId"), "factoryOrgId", str(a, "orgId"), "activityId", str(a, "id"),
                    "quantity", n, "userId", str(u, "id"), "state", "NO_CONFIRM", "createDate", now, "items", items));
            return s.obj("id", id);
        }
    }

    /** The user who placed the order: its userId, else the buying terminal's first user. */
    private JsonObject buyer(JsonObject o) {
        JsonObject u = s.store().byId("users", str(o, "userId"));
        return u != null ? u : s.store().find("users", "orgId", str(o, "buyerOrgId"));
    }

    /** The activity's orders the user's organisation is a party of, not cancelled, oldest first. */
    private List<JsonObject> activityOrders(StandInServer.Req r, String activityId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : s.ordersOf("orders", r.org())) {
            if (eq(o, "activityId", activityId) && !eq(o, "state", "CANCEL")) out.add(o);
        }
        out.sort((a, b) -> Long.compare(num(a, "createDate"), num(b, "createDate")));
        return out;
    }

    /** "退货" for an order with a return under way or done, else its state's text. */
    private String stateText(JsonObject o) {
        JsonObject ret = lastReturn(o);
        if (ret != null && !eq(ret, "state", "CANCEL") && !eq(ret, "state", "REJECT")) return "退货";
        return STATE_TEXT.get(eq(o, "state", "CONFIRMED") && bool(o, "shipped") ? "SHIPPED" : str(o, "state"));
    }

    /** Activity orders of a user (userId a user's id: theirs; a terminal's id: the terminal's), of a representative's terminals with businessId. */
    Object activityOrders(StandInServer.Req r) {
        String who = r.param("userId"), rep = r.param("businessId");
        boolean user = s.store().byId("users", who) != null;
        if (!user && s.store().byId("orgs", who) == null) throw refuse("用户不存在");
        JsonArray list = new JsonArray();
        for (JsonObject o : activityOrders(r, r.param("activityId"))) {
            if (user ? !eq(buyer(o), "id", who) : !eq(o, "buyerOrgId", who)) continue;
            if (rep != null && !rep.isEmpty() && !eq(org(str(o, "buyerOrgId")), "salesmanId", rep)) continue;
            list.add(s.obj("createDate", num(o, "createDate"), "quantity", String.valueOf(sets(o)),
                    "state", stateText(o), "orderState", type(o)));
        }
        return s.obj("orderList", list);
    }

    /** Per user of the terminal: sets ordered, received (COMPLETE) and not yet received. */
    Object countTerminal(StandInServer.Req r) {
        Map<String, long[]> byUser = new java.util.LinkedHashMap<>();
        for (JsonObject o : activityOrders(r, r.param("activityId"))) {
            if (!eq(o, "buyerOrgId", r.param("terminalId"))) continue;
            long[] n = byUser.computeIfAbsent(str(buyer(o), "id"), k -> new long[2]);
            n[0] += sets(o);
            if (eq(o, "state", "COMPLETE")) n[1] += sets(o);
        }
        JsonArray list = new JsonArray();
        byUser.forEach((id, n) -> list.add(s.obj("terminalUserId", id, "terminalUserName",
                str(s.store().byId("users", id), "name"), "quantity", n[0], "reciveQuantity", n[1], "unReciveQuantity", n[0] - n[1])));
        return s.obj("orderList", list);
    }

    /** A terminal user's activity orders. */
    Object countTerminalUser(StandInServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject o : activityOrders(r, r.param("activityId"))) {
            if (!eq(buyer(o), "id", r.param("terminalUserId"))) continue;
            list.add(s.obj("createDate", num(o, "createDate"), "quantity", sets(o), "state", stateText(o)));
        }
        return s.obj("orderList", list);
    }

    /** Sets ordered in the activity by sales representative (the terminals' salesmanId), most first. */
    private List<Map.Entry<String, Long>> byRepresentative(StandInServer.Req r, String activityId) {
        Map<String, Long> m = new java.util.LinkedHashMap<>();
        for (JsonObject o : activityOrders(r, activityId)) {
            String rep = str(org(str(o, "buyerOrgId")), "salesmanId");
            if (rep != null) m.merge(rep, sets(o), Long::sum);
        }
        List<Map.Entry<String, Long>> rows = new ArrayList<>(m.entrySet());
        rows.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return rows;
    }

    /** The sales user's representatives in the activity: ywyId, ywyName, quantity (sets). */
    Object countSalesmen(StandInServer.Req r) {
        JsonObject u = s.store().byId("users", r.param("userId"));
        if (u == null || !eq(u, "orgId", str(r.org(), "id"))) throw refuse("用户不存在");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Long> e : byRepresentative(r, r.param("activityId"))) {
            JsonObject rep = s.store().byId("users", e.getKey());
            if (eq(rep, "orgId", str(u, "orgId"))) list.add(s.obj("ywyId", e.getKey(), "ywyName", str(rep, "name"), "quantity", e.getValue()));
        }
        return s.obj("orderList", list);
    }

    /** Representatives ranked by sets ordered, percent of the activity's target; the leader is the holder's first user. */
    Object salesmanProgress(StandInServer.Req r) {
        JsonObject a = activity(r.param("activityId"));
        JsonObject leader = s.store().find("users", "orgId", str(a, "orgId"));
        JsonArray members = new JsonArray();
        int rank = 0;
        for (Map.Entry<String, Long> e : byRepresentative(r, str(a, "id"))) {
            JsonObject rep = s.store().byId("users", e.getKey());
            members.add(s.obj("portrait", str(rep, "portrait"), "rank", String.valueOf(++rank), "userName", str(rep, "name"),
                    "quantity", String.valueOf(e.getValue()), "orgName", str(r.org(), "name"),
                    "percent", num(a, "target") > 0 ? (double) e.getValue() / num(a, "target") : 0));
        }
        return s.obj("data", s.obj("leader", s.obj("userName", str(leader, "name"), "portrait", str(leader, "portrait")),
                "members", members));
    }
}
