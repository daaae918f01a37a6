package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import static server.Store.array;
import static server.Store.bool;
import static server.Store.eq;
import static server.Store.num;
import static server.Store.str;

/**
 * Stand-in backend (test scope, not part of the app): the paths of products, product types, comments, promotion activities,
 * computed from the store; the area's own seed rows are in seed-product.json. Tables: productTypes; products (dealers
 * [{dealerId, price, originalPrice}], nameList, instructions); activities (dealers [orgId], products [{productId, quantity,
 * price}], pointRules [{roleName, point}]); comments {sourceType product/activity, sourceId, userId, orderId, mark, content, anonymous, createDate};
 * follows {userId, sourceType, sourceId}; expectJoins {userId, orgId, activityId}. The cart (shopcart/add, sum) is
 * OrderApi's.
 */
class ProductApi {
    private static final int PAGE = 10;
    private final StandInServer s;

    ProductApi(StandInServer s) throws IOException {
        this.s = s;
        s.store().merge("/seed-product.json");
        s.routes.put("product/types", this::types);
        s.routes.put("product/list", this::productList);
        s.routes.put("product/details", this::productDetails);
        s.routes.put("product/instractions", this::instructions);
        s.routes.put("product/comment/list", r -> comments(r, "product"));
        s.routes.put("activity/comment/list", r -> comments(r, "activity"));
        s.routes.put("product/follow", r -> follow(r, "product", true));
        s.routes.put("product/unfollow", r -> follow(r, "product", false));
        s.routes.put("activity/follow", r -> follow(r, "activity", true));
        s.routes.put("activity/unfollow", r -> follow(r, "activity", false));
        s.routes.put("product/follow/list", this::followedProducts);
        s.routes.put("product/comment/save", this::saveProductComments);
        s.routes.put("activity/comment/save", this::saveActivityComment);
        s.routes.put("v3/product/shoppingRecommend", this::shoppingRecommend);
        s.routes.put("activity/list", this::activityList);
        s.routes.put("activity/myFollowList", this::followedActivities);
        s.routes.put("activity/factorys", r -> orgs(r, "1"));
        s.routes.put("activity/dealers", r -> orgs(r, "2"));
        s.routes.put("activity/details", this::activityDetails);
        s.routes.put("activity/inventoryQuantity", r -> s.obj("data", s.obj("quantity", left(activity(r.param("id"))))));
        s.routes.put("activity/expectJoin", this::expectJoin);
        s.routes.put("v3/activity/areaGroups", this::areaGroups);
        s.routes.put("v3/activity/history", this::history);
        s.routes.put("v3/activity/followList", this::followList);
    }

    // ---- helpers ----

    private static int page(StandInServer.Req r) {
        String p = r.param("pageNumber");
        return p == null || p.isEmpty() ? 0 : Integer.parseInt(p);
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.min(all.size(), page * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static <T> JsonArray rows(List<T> list, Function<T, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (T t : list) a.add(f.apply(t));
        return a;
    }

    private JsonObject product(String id) {
        JsonObject p = s.store().byId("products", id);
        if (p == null) throw new StandInServer.ApiError(404, "404", "产品不存在");
        return p;
    }

    private JsonObject activity(String id) {
        JsonObject a = s.store().byId("activities", id);
        if (a == null) throw new StandInServer.ApiError(404, "404", "活动不存在");
        return a;
    }

    private String orgName(String orgId) {
        return str(s.store().byId("orgs", orgId), "name");
    }

    private boolean following(JsonObject user, String type, String id) {
        return !s.store().where("follows", f -> eq(f, "userId", str(user, "id")) && eq(f, "sourceType", type)
                && eq(f, "sourceId", id)).isEmpty();
    }

    private List<JsonObject> commentsOf(String type, String id) {
        List<JsonObject> list = s.store().where("comments", c -> eq(c, "sourceType", type) && eq(c, "sourceId", id));
        list.sort((a, b) -> Long.compare(num(b, "createDate"), num(a, "createDate")));
        return list;
    }

    /** Share of comments with 3 stars or more, "0".."1"; none without comments. */
    private static String praiseRate(List<JsonObject> comments) {
        int good = 0;
        for (JsonObject c : comments) if (num(c, "mark") >= 3) good++;
        return comments.isEmpty() ? null : String.valueOf(Math.round(100.0 * good / comments.size()) / 100.0);
    }

    private static double avgScore(List<JsonObject> comments) {
        double sum = 0;
        for (JsonObject c : comments) sum += num(c, "mark");
        return comments.isEmpty() ? 0 : Math.round(10 * sum / comments.size()) / 10.0;
    }

    /** The product's dealers; pur = the user's organisation has bought from that dealer. */
    private JsonArray dealers(JsonObject p, JsonObject org) {
        JsonArray a = new JsonArray();
        for (JsonElement e : array(p, "dealers")) {
            JsonObject d = e.getAsJsonObject();
            String id = str(d, "dealerId");
            boolean pur = !s.store().where("orders", o -> eq(o, "sellerOrgId", id) && eq(o, "buyerOrgId", str(org, "id"))).isEmpty();
            a.add(s.obj("dealerId", id, "dealerName", orgName(id), "price", d.get("price").getAsDouble(),
                    "originalPrice", d.get("originalPrice").getAsDouble(), "pur", pur));
        }
        return a;
    }

    private List<JsonObject> activitiesOf(String productId) {
        return s.store().where("activities", a -> {
            for (JsonElement e : array(a, "products")) if (eq(e.getAsJsonObject(), "productId", productId)) return true;
            return false;
        });
    }

    private List<JsonObject> runningActivitiesOf(String productId) {
        long now = System.currentTimeMillis();
        List<JsonObject> list = activitiesOf(productId);
        list.removeIf(a -> num(a, "startDate") > now || num(a, "endDate") < now);
        return list;
    }

    private JsonObject productRow(JsonObject p, JsonObject org) {
        return s.obj("id", str(p, "id"), "name", str(p, "commonName"), "photo", str(p, "photo"),
                "actQty", runningActivitiesOf(str(p, "id")).size(), "spec", str(p, "specification"), "unit", str(p, "unit"),
                "sales", num(p, "sales"), "orgName", orgName(str(p, "orgId")), "dealers", dealers(p, org));
    }

    /** Buyers of an activity: organisations with an order in it that is not cancelled. */
    private int joined(String activityId) {
        Set<String> buyers = new HashSet<>();
        for (JsonObject o : s.store().where("orders", o -> eq(o, "activityId", activityId) && !eq(o, "state", "CANCEL"))) {
            buyers.add(str(o, "buyerOrgId"));
        }
        return buyers.size();
    }

    private long left(JsonObject a) {
        return Math.max(0, num(a, "quantity") - s.sold(str(a, "id")));
    }

    private static String runStatus(JsonObject a) {
        long now = System.currentTimeMillis();
        return now < num(a, "startDate") ? "NOT_STARTED" : now > num(a, "endDate") ? "END" : "RUNNING";
    }

    private JsonObject activityRow(JsonObject a) {
        String id = str(a, "id");
        return s.obj("id", id, "orgId", str(a, "orgId"), "imgPath", str(a, "imgPath"), "name", str(a, "name"),
                "praiseRate", praiseRate(commentsOf("activity", id)), "joinedNumber", joined(id),
                "startDate", num(a, "startDate"), "endDate", num(a, "endDate"), "amount", a.get("amount"),
                "point", StandInServer.point(a), "typeId", str(a, "typeId"));
    }

    private JsonObject v3Row(JsonObject a) {
        long runDays = Math.max(0, (Math.min(System.currentTimeMillis(), num(a, "endDate")) - num(a, "startDate")) / 86400000L);
        return s.obj("id", str(a, "id"), "subareaName", str(a, "subareaName"), "name", str(a, "name"),
                "startDate", num(a, "startDate"), "endDate", num(a, "endDate"), "typeId", str(a, "typeId"),
                "target", num(a, "target"), "invQty", left(a), "runDays", String.valueOf(runDays),
                "joinedNumber", String.valueOf(joined(str(a, "id"))), "soldQuantity", String.valueOf(s.sold(str(a, "id"))));
    }

    // ---- products ----

    Object types(StandInServer.Req r) {
        r.user();
        return s.obj("list", rows(s.store().all("productTypes"), t -> s.obj("id", str(t, "id"), "name", str(t, "name"))));
    }

    /** Products of a type ("" = all) or with the keyword in the name, sorted by sales or by default order. */
    Object productList(StandInServer.Req r) {
        JsonObject org = r.org();
        String type = r.param("typeId"), keyword = r.param("keyword");
        List<JsonObject> list = s.store().where("products", p -> (type == null || type.isEmpty() || eq(p, "typeId", type))
                && (keyword == null || str(p, "commonName").contains(keyword)));
        if ("sales".equals(r.param("sorter"))) list.sort((a, b) -> Long.compare(num(b, "sales"), num(a, "sales")));
        return s.obj("list", rows(slice(list, page(r), PAGE), p -> productRow(p, org)));
    }

    Object productDetails(StandInServer.Req r) {
        JsonObject user = r.user();
        JsonObject p = product(r.param("id"));
        String id = str(p, "id");
        long maxPoint = 0;
        JsonArray acts = new JsonArray();
        for (JsonObject a : runningActivitiesOf(id)) {
            maxPoint = Math.max(maxPoint, StandInServer.point(a));
            acts.add(s.obj("id", str(a, "id"), "imgPath", str(a, "imgPath"), "name", str(a, "name"),
                    "joinedNumber", String.valueOf(joined(str(a, "id"))), "point", String.valueOf(StandInServer.point(a)),
                    "praiseRate", praiseRate(commentsOf("activity", str(a, "id"))), "endDate", num(a, "endDate"),
                    "typeId", num(a, "typeId")));
        }
        return s.obj("shareUrl", "product/" + id + ".html", "shareTitle", str(p, "commonName"),
                "product", s.obj("followState", following(user, "product", id), "name", str(p, "commonName"),
                        "spec", str(p, "specification"), "unit", str(p, "unit"), "sales", String.valueOf(num(p, "sales")),
                        "remark", str(p, "remark"), "orgName", orgName(str(p, "orgId")), "images", array(p, "images")),
                "activitys", s.obj("maxPoint", String.valueOf(maxPoint), "list", acts),
                "dealers", dealers(p, r.org()));
    }

    Object instructions(StandInServer.Req r) {
        r.user();
        JsonObject p = product(r.param("id"));
        return s.obj("name", str(p, "commonName"), "nameList", array(p, "nameList"), "list", array(p, "instructions"));
    }

    /** A page of comments (size "size", default all when no page is asked), with total, average and praise rate. */
    Object comments(StandInServer.Req r, String type) {
        r.user();
        List<JsonObject> all = commentsOf(type, r.param("sourceId"));
        String size = r.param("size");
        List<JsonObject> page = size == null ? all : slice(all, page(r), Integer.parseInt(size));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // a product's praise rate is shown as "n%", an activity's as a fraction
        String rate = praiseRate(all);
        if ("product".equals(type) && rate != null) rate = String.valueOf(Math.round(Double.parseDouble(rate) * 100));
        return s.obj("total", all.size(), "avgScore", String.valueOf(avgScore(all)), "praiseRate", rate,
                "list", rows(page, c -> s.obj("userName", bool(c, "anonymous") ? "匿名用户"
                                : str(s.store().byId("users", str(c, "userId")), "name"),
                        "createTime", f.format(new Date(num(c, "createDate"))), "content", str(c, "content"),
                        "mark", num(c, "mark"))));
    }

    /** Follows or unfollows a product or activity; refused when it is already so. */
    Object follow(StandInServer.Req r, String type, boolean on) {
        JsonObject user = r.user();
        String id = r.param("id");
        if ("product".equals(type)) product(id);
        else activity(id);
        if (following(user, type, id) == on) {
            throw new StandInServer.ApiError(400, "4101", on ? "已关注" : "未关注");
        }
        synchronized (s.store()) {
            if (on) {
                s.store().all("follows").add(s.obj("id", UUID.randomUUID().toString(), "userId", str(user, "id"),
                        "sourceType", type, "sourceId", id));
            } else {
                s.store().all("follows").removeIf(f -> eq(f, "userId", str(user, "id")) && eq(f, "sourceType", type)
                        && eq(f, "sourceId", id));
            }
        }
        return s.obj("followState", on);
    }

    private List<JsonObject> followed(JsonObject user, String type, String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : s.store().where("follows", f -> eq(f, "userId", str(user, "id")) && eq(f, "sourceType", type))) {
            JsonObject row = s.store().byId(table, str(f, "sourceId"));
            if (row != null) out.add(row);
        }
        return out;
    }

    Object followedProducts(StandInServer.Req r) {
        JsonObject org = r.org();
        List<JsonObject> all = followed(r.user(), "product", "products");
        return s.obj("total", all.size(), "list", rows(slice(all, page(r), PAGE), p -> productRow(p, org)));
    }

    /** A completed order of the user's organisation that it has not yet commented on; else refused. */
    private JsonObject orderToComment(JsonObject user, String orderId) {
        JsonObject o = s.store().byId("orders", orderId);
        if (o == null || !eq(o, "buyerOrgId", str(user, "orgId"))) throw new StandInServer.ApiError(404, "5101", "订单不存在");
        if (!eq(o, "state", "COMPLETE")) throw new StandInServer.ApiError(400, "5102", "订单完成后才能评价");
        if (!s.store().where("comments", c -> eq(c, "orderId", orderId) && eq(c, "userId", str(user, "id"))).isEmpty()) {
            throw new StandInServer.ApiError(400, "5103", "该订单已评价");
        }
        return o;
    }

    private JsonObject comment(JsonObject user, String type, String sourceId, String orderId, long mark, String content,
                               boolean anonymous) {
        if (mark < 1 || mark > 5) throw new StandInServer.ApiError(400, "5104", "请选择评分");
        return s.obj("id", UUID.randomUUID().toString(), "sourceType", type, "sourceId", sourceId, "userId", str(user, "id"),
                "orderId", orderId, "mark", mark, "content", content == null ? "" : content, "anonymous", anonymous,
                "createDate", System.currentTimeMillis());
    }

    /** JSON body {anonymous, orderId, commentsList: [{sourceId, mark, content}]}: one comment per product of the order. */
    Object saveProductComments(StandInServer.Req r) {
        JsonObject user = r.user();
        JsonObject order = orderToComment(user, r.param("orderId"));
        String list = r.param("commentsList");
        JsonArray items = list == null ? new JsonArray() : JsonParser.parseString(list).getAsJsonArray();
        if (items.size() == 0) throw new StandInServer.ApiError(400, "5104", "请选择评分");
        Set<String> products = new HashSet<>();
        for (JsonElement e : array(order, "items")) products.add(str(e.getAsJsonObject(), "productId"));
        List<JsonObject> add = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject c = e.getAsJsonObject();
            if (!products.contains(str(c, "sourceId"))) throw new StandInServer.ApiError(400, "5105", "产品不在订单中");
            add.add(comment(user, "product", str(c, "sourceId"), str(order, "id"), num(c, "mark"), str(c, "content"),
                    "true".equals(r.param("anonymous"))));
        }
        s.store().all("comments").addAll(add);
        order.addProperty("commented", true);
        return s.obj("count", add.size());
    }

    /** Form {anonymous "1"/"0", mark, content, orderId, sourceId = the order's activity}. */
    Object saveActivityComment(StandInServer.Req r) {
        JsonObject user = r.user();
        JsonObject order = orderToComment(user, r.param("orderId"));
        if (!eq(order, "activityId", r.param("sourceId"))) throw new StandInServer.ApiError(400, "5105", "订单不属于该活动");
        String mark = r.param("mark");
        JsonObject c = comment(user, "activity", r.param("sourceId"), str(order, "id"),
                mark == null || mark.isEmpty() ? 0 : Long.parseLong(mark), r.param("content"), "1".equals(r.param("anonymous")));
        s.store().all("comments").add(c);
        order.addProperty("commented", true);
        return s.obj("id", str(c, "id"));
    }

    Object shoppingRecommend(StandInServer.Req r) {
        r.user();
        return s.obj("types", rows(s.store().all("productTypes"), t -> s.obj("id", str(t, "id"), "name", str(t, "name"),
                "icon", str(t, "icon"))),
                "factory", rows(s.store().where("orgs", o -> eq(o, "orgType", "1")), o -> s.obj("id", str(o, "id"),
                        "name", str(o, "shortName"), "logo", str(o, "logo"))));
    }

    // ---- activities ----

    private static long date(String yyyyMMdd, long dflt) throws ParseException {
        return yyyyMMdd == null || yyyyMMdd.isEmpty() ? dflt : new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMMdd).getTime();
    }

    /**
     * Filters: keyword (in the name), runStatus, typeId, orgId (the activity's organisation or one of its dealers),
     * startDate..endDate (yyyy-MM-dd, activities that run in that span); sorter by publish date, joined terminals or
     * praise rate, all descending.
     */
    Object activityList(StandInServer.Req r) throws ParseException {
        r.user();
        String keyword = r.param("keyword"), status = r.param("runStatus"), type = r.param("typeId"), org = r.param("orgId");
        long from = date(r.param("startDate"), Long.MIN_VALUE), to = date(r.param("endDate"), Long.MAX_VALUE - 86400000L) + 86400000L;
        List<JsonObject> list = s.store().where("activities", a -> (keyword == null || str(a, "name").contains(keyword))
                && (status == null || status.equals(runStatus(a))) && (type == null || eq(a, "typeId", type))
                && (org == null || eq(a, "orgId", org) || array(a, "dealers").contains(new com.google.gson.JsonPrimitive(org)))
                && num(a, "startDate") < to && num(a, "endDate") >= from);
        String sorter = r.param("sorter") == null ? "" : r.param("sorter");
        Comparator<JsonObject> by = sorter.startsWith("statistic.terminalTotal")
                ? Comparator.comparingInt(a -> joined(str(a, "id")))
                : sorter.startsWith("statistic.praiseRate")
                ? Comparator.comparing((JsonObject a) -> praiseRate(commentsOf("activity", str(a, "id"))),
                        Comparator.nullsFirst(Comparator.comparingDouble(Double::parseDouble)))
                : Comparator.comparingLong(a -> num(a, "publishDate"));
        list.sort(by.reversed());
        return s.obj("total", list.size(), "list", rows(slice(list, page(r), PAGE), this::activityRow));
    }

    Object followedActivities(StandInServer.Req r) {
        List<JsonObject> all = followed(r.user(), "activity", "activities");
        return s.obj("total", all.size(), "list", rows(slice(all, page(r), PAGE), this::activityRow));
    }

    /** Organisations of a type that hold or sell activities. */
    Object orgs(StandInServer.Req r, String orgType) {
        r.user();
        Set<String> ids = new HashSet<>();
        for (JsonObject a : s.store().all("activities")) {
            ids.add(str(a, "orgId"));
            for (JsonElement d : array(a, "dealers")) ids.add(d.getAsString());
        }
        return s.obj("list", rows(s.store().where("orgs", o -> eq(o, "orgType", orgType) && ids.contains(str(o, "id"))),
                o -> s.obj("id", str(o, "id"), "name", str(o, "shortName"))));
    }

    Object activityDetails(StandInServer.Req r) {
        JsonObject user = r.user();
        JsonObject a = activity(r.param("id"));
        String id = str(a, "id");
        JsonObject org = s.store().byId("orgs", str(a, "orgId"));
        List<JsonObject> comments = commentsOf("activity", id);
        JsonArray products = new JsonArray();
        for (JsonElement e : array(a, "products")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = s.store().byId("products", str(item, "productId"));
            products.add(s.obj("photo", str(p, "photo"), "productName", str(p, "commonName"), "productSpec", str(p, "specification"),
                    "quantity", String.valueOf(num(item, "quantity")), "productUnit", str(p, "unit"),
                    "price", String.valueOf(item.get("price").getAsDouble())));
        }
        JsonArray dealers = new JsonArray();
        for (JsonElement d : array(a, "dealers")) dealers.add(s.obj("dealerId", d.getAsString(), "dealerName", orgName(d.getAsString())));
        return s.obj("data", s.obj("id", id, "name", str(a, "name"), "orgId", str(a, "orgId"), "orgType", str(org, "orgType"),
                "orgName", str(org, "name"), "orgPhoto", str(org, "logo"), "imgPath", str(a, "imgPath"),
                "images", array(a, "images"), "shareUrl", "activity/" + id + ".html", "shareTitle", str(a, "name"),
                "startDate", num(a, "startDate"), "endDate", num(a, "endDate"),
                "followState", following(user, "activity", id) ? 1 : 0, "amount", a.get("amount"),
                "praiseRate", praiseRate(comments), "joinedNumber", joined(id), "score", avgScore(comments),
                "typeId", num(a, "typeId"), "quantityLimit", num(a, "quantity"), "description", str(a, "description"),
                "pointRules", array(a, "pointRules"), "activityProducts", products, "activityDealers", dealers));
    }

    /** A terminal not yet allowed to order asks to join an activity; asked once. */
    Object expectJoin(StandInServer.Req r) {
        JsonObject user = r.user();
        String activityId = r.param("activityId");
        if (activityId != null) activity(activityId);
        synchronized (s.store()) {
            if (!s.store().where("expectJoins", j -> eq(j, "userId", str(user, "id")) && eq(j, "activityId", activityId)).isEmpty()) {
                throw new StandInServer.ApiError(400, "4401", "已提交参与意向");
            }
            s.store().all("expectJoins").add(s.obj("id", UUID.randomUUID().toString(), "userId", str(user, "id"),
                    "orgId", r.param("orgId"), "activityId", activityId));
        }
        return s.obj("message", "已提交参与意向");
    }

    /** The sales user's running and coming activities, grouped by sub-area. */
    Object areaGroups(StandInServer.Req r) {
        String orgId = str(r.org(), "id");
        String keyword = r.param("keyword") == null ? "" : r.param("keyword");
        List<String> groups = new ArrayList<>();
        JsonArray list = new JsonArray();
        List<JsonObject> mine = s.store().where("activities", a -> eq(a, "orgId", orgId) && !"END".equals(runStatus(a))
                && str(a, "name").contains(keyword));
        for (JsonObject a : mine) if (!groups.contains(str(a, "subareaName"))) groups.add(str(a, "subareaName"));
        for (String g : groups) {
            JsonArray acts = new JsonArray();
            for (JsonObject a : mine) if (eq(a, "subareaName", g)) acts.add(v3Row(a));
            list.add(s.obj("groupName", g, "activities", acts));
        }
        return s.obj("list", list);
    }

    /** The sales user's ended activities, newest first. */
    Object history(StandInServer.Req r) {
        String orgId = str(r.org(), "id");
        String keyword = r.param("keyword") == null ? "" : r.param("keyword");
        List<JsonObject> all = s.store().where("activities", a -> eq(a, "orgId", orgId) && "END".equals(runStatus(a))
                && str(a, "name").contains(keyword));
        all.sort((a, b) -> Long.compare(num(b, "endDate"), num(a, "endDate")));
        return s.obj("total", all.size(), "list", rows(slice(all, page(r), PAGE), this::v3Row));
    }

    Object followList(StandInServer.Req r) {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword");
        List<JsonObject> all = followed(r.user(), "activity", "activities");
        all.removeIf(a -> !str(a, "name").contains(keyword));
        return s.obj("total", all.size(), "list", rows(slice(all, page(r), PAGE), this::v3Row));
    }
}
