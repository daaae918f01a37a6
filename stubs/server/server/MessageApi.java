package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static server.Store.array;
import static server.Store.eq;
import static server.Store.num;
import static server.Store.str;

/**
 * Stand-in backend (test scope, not part of the app): the paths of messages, chat, contacts, help, feedback, news,
 * computed from the store; the area's own seed rows are in seed-message.json.
 * Tables: messages (userId = receiver, typeId 1 activity, 2 points, 3 platform, 5 chat, 6 order; type-5 rows carry
 * fromId, the chat partner or the friend request's sender), imMessages (sendId, receiveId), contacts (a, b: user ids),
 * friendRequests (fromId, toId, msg, state REQUEST/AGREEMENT/REJECT), helps, inforTypes, feedbacks.
 */
class MessageApi {
    private static final String[] CENTER_TYPES = {"5", "3", "1", "6", "2"};
    private final StandInServer s;

    MessageApi(StandInServer s) throws IOException {
        this.s = s;
        s.store().merge("/seed-message.json");
        s.routes.put("message/msgFirstPage", this::firstPage);
        s.routes.put("message/messageList", this::messageList);
        s.routes.put("message/readMessagesByType", this::readByType);
        s.routes.put("message/readMessage", this::readMessage);
        s.routes.put("message/detail", this::readMessage);
        s.routes.put("message/deleteMessage", this::deleteMessage);
        s.routes.put("message/list", this::oldList);
        s.routes.put("im/msgList", this::msgList);
        s.routes.put("im/sendMsg", this::sendMsg);
        s.routes.put("im/contacts", this::contacts);
        s.routes.put("im/contacts/getUserProfile", this::profile);
        s.routes.put("im/contacts/evict", this::evict);
        s.routes.put("im/contacts/newFriends", this::newFriends);
        s.routes.put("im/contacts/agree", r -> answer(r, "AGREEMENT"));
        s.routes.put("im/contacts/reject", r -> answer(r, "REJECT"));
        s.routes.put("im/contacts/apply", this::apply);
        s.routes.put("im/terminals", this::terminals);
        s.routes.put("im/findTerminal", this::findTerminal);
        // the user card of a QR code or a friend request: r/{userId}
        s.routes.put("r/*", this::userCard);
        s.routes.put("helpList", r -> obj("list", rows(s.store().all("helps"), "title", "url")));
        s.routes.put("infor/types", r -> obj("list", rows(s.store().all("inforTypes"), "id", "name")));
        s.routes.put("feedback/add", this::feedback);
    }

    private JsonObject obj(Object... kv) {
        return s.obj(kv);
    }

    private JsonArray rows(List<JsonObject> list, String... fields) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            JsonObject row = new JsonObject();
            for (String f : fields) if (o.has(f)) row.add(f, o.get(f));
            a.add(row);
        }
        return a;
    }

    private static String time(long ms) {
        return ms == 0 ? "" : new SimpleDateFormat("MM-dd HH:mm").format(new Date(ms));
    }

    private static int page(StandInServer.Req r) {
        String p = r.param("pageNumber");
        return p == null || p.isEmpty() ? 0 : Integer.parseInt(p);
    }

    /** One page of the list, newest first. */
    private static List<JsonObject> page(List<JsonObject> list, String dateField, int page, int size) {
        list.sort((a, b) -> Long.compare(num(b, dateField), num(a, dateField)));
        int from = Math.min(list.size(), page * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private JsonObject user(String id) {
        JsonObject u = s.store().byId("users", id);
        if (u == null) throw new StandInServer.ApiError(404, "404", "用户不存在");
        return u;
    }

    private String orgName(JsonObject u) {
        return str(s.store().byId("orgs", str(u, "orgId")), "name");
    }

    private String orgType(JsonObject u) {
        return str(s.store().byId("orgs", str(u, "orgId")), "orgType");
    }

    // ---- message center ----

    private List<JsonObject> mine(String me, String type) {
        return s.store().where("messages", m -> eq(m, "userId", me) && (type == null || eq(m, "typeId", type)));
    }

    Object firstPage(StandInServer.Req r) {
        String me = str(r.user(), "id");
        JsonArray list = new JsonArray();
        for (String type : CENTER_TYPES) {
            List<JsonObject> msgs = page(mine(me, type), "date", 0, Integer.MAX_VALUE);
            int unread = 0;
            for (JsonObject m : msgs) if (num(m, "isReaded") == 0) unread++;
            JsonObject newest = msgs.isEmpty() ? null : msgs.get(0);
            list.add(obj("msgType", type, "time", time(num(newest, "date")),
                    "content", newest == null ? "" : str(newest, "content"), "unReadTotal", unread));
        }
        return obj("list", list);
    }

    Object messageList(StandInServer.Req r) {
        String me = str(r.user(), "id");
        JsonArray list = new JsonArray();
        for (JsonObject m : page(mine(me, r.param("typeId")), "date", page(r), 10)) {
            JsonObject resource = m.has("resourceVO") ? m.getAsJsonObject("resourceVO").deepCopy() : null;
            JsonObject order = s.store().byId("orders", str(m, "orderId"));
            if (order != null) {
                JsonArray items = new JsonArray();
                for (JsonElement e : array(order, "items")) {
                    JsonObject i = e.getAsJsonObject();
                    items.add(obj("productId", str(i, "productId"), "quantity", num(i, "quantity"), "price",
                            i.get("price").getAsDouble(), "photo", str(s.store().byId("products", str(i, "productId")), "photo")));
                }
                resource = obj("id", str(order, "id"), "orderVO", obj("dealerId", str(order, "sellerOrgId"),
                        "activityId", str(order, "activityId"), "type", num(order, "type"),
                        "privileges", order.has("privileges") ? order.get("privileges") : new JsonArray(), "items", items));
            }
            list.add(obj("id", str(m, "id"), "isReaded", num(m, "isReaded"), "jumping", str(m, "jumping"),
                    "title", str(m, "title"), "content", str(m, "content"), "time", time(num(m, "date")),
                    "url", str(m, "url"), "resourceVO", resource));
        }
        return obj("list", list);
    }

    Object readByType(StandInServer.Req r) {
        String type = r.param("typeId");
        if (type == null || type.isEmpty()) throw new StandInServer.ApiError(400, "400", "缺少消息类型");
        synchronized (s.store()) {
            for (JsonObject m : mine(str(r.user(), "id"), type)) m.addProperty("isReaded", 1);
        }
        return obj();
    }

    private JsonObject myMessage(StandInServer.Req r) {
        JsonObject m = s.store().byId("messages", r.param("id"));
        if (m == null || !eq(m, "userId", str(r.user(), "id"))) {
            throw new StandInServer.ApiError(404, "404", "消息不存在");
        }
        return m;
    }

    Object readMessage(StandInServer.Req r) {
        JsonObject m = myMessage(r);
        synchronized (s.store()) {
            m.addProperty("isReaded", 1);
        }
        return obj("id", str(m, "id"), "title", str(m, "title"), "content", str(m, "content"));
    }

    /** Deletes one chat notice, or (without id) all of the user's chat notices. */
    Object deleteMessage(StandInServer.Req r) {
        String id = r.param("id");
        List<JsonObject> gone = id == null || id.isEmpty() ? mine(str(r.user(), "id"), "5") : java.util.Collections.singletonList(myMessage(r));
        synchronized (s.store()) {
            s.store().all("messages").removeAll(gone);
        }
        return obj();
    }

    /** The old message list; NoticeInforActivity loads its url as it is, so the url is absolute. */
    Object oldList(StandInServer.Req r) {
        String type = r.param("typeId");
        JsonArray list = new JsonArray();
        for (JsonObject m : page(mine(str(r.user(), "id"), "-1".equals(type) ? null : type), "date", page(r), 10)) {
            String url = str(m, "url");
            list.add(obj("id", str(m, "id"), "title", str(m, "title"), "content", str(m, "content"),
                    "createDate", num(m, "date"), "url", url == null || url.isEmpty() ? url : s.baseUrl() + url,
                    "isReaded", num(m, "isReaded"), "sendBy", str(m, "sendBy")));
        }
        return obj("list", list);
    }

    // ---- chat ----

    /** The thread with userId, newest first, 20 a page; serving it marks the partner's messages and notices read. */
    Object msgList(StandInServer.Req r) {
        String me = str(r.user(), "id");
        String other = str(user(r.param("userId")), "id");
        List<JsonObject> thread = s.store().where("imMessages", m -> eq(m, "sendId", me) && eq(m, "receiveId", other)
                || eq(m, "sendId", other) && eq(m, "receiveId", me));
        synchronized (s.store()) {
            for (JsonObject m : thread) if (eq(m, "receiveId", me)) m.addProperty("readed", true);
            for (JsonObject m : mine(me, "5")) if (eq(m, "fromId", other) && eq(m, "jumping", "1")) m.addProperty("isReaded", 1);
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : page(thread, "date", page(r), 20)) {
            list.add(obj("sendId", str(m, "sendId"), "content", str(m, "content"), "date", num(m, "date"),
                    "sourceId", str(m, "sourceId"), "sourceType", num(m, "sourceType")));
        }
        return obj("list", list);
    }

    private boolean isContact(String a, String b) {
        return !s.store().where("contacts", c -> eq(c, "a", a) && eq(c, "b", b) || eq(c, "a", b) && eq(c, "b", a)).isEmpty();
    }

    private List<JsonObject> users(String ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : (ids == null ? "" : ids).split(",")) if (!id.trim().isEmpty()) out.add(user(id.trim()));
        if (out.isEmpty()) throw new StandInServer.ApiError(400, "400", "请选择联系人");
        return out;
    }

    /** Stores one message per recipient and updates each recipient's chat notice of this sender. */
    Object sendMsg(StandInServer.Req r) {
        JsonObject me = r.user();
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) throw new StandInServer.ApiError(400, "400", "消息内容不能为空");
        List<JsonObject> to = users(r.param("userId"));
        for (JsonObject u : to) {
            if (!isContact(str(me, "id"), str(u, "id"))) throw new StandInServer.ApiError(400, "400", str(u, "name") + "不是您的联系人");
        }
        long now = System.currentTimeMillis();
        synchronized (s.store()) {
            for (JsonObject u : to) {
                String id = str(u, "id");
                JsonObject m = obj("id", "i" + UUID.randomUUID(), "sendId", str(me, "id"), "receiveId", id,
                        "content", content, "date", now, "readed", false, "sourceId", r.param("sourceId"));
                if (r.param("sourceType") != null) m.addProperty("sourceType", Integer.parseInt(r.param("sourceType")));
                s.store().all("imMessages").add(m);
                JsonObject notice = null;
                for (JsonObject n : mine(id, "5")) if (eq(n, "fromId", str(me, "id")) && eq(n, "jumping", "1")) notice = n;
                if (notice == null) {
                    notice = obj("id", "n" + UUID.randomUUID(), "userId", id, "typeId", "5", "jumping", "1",
                            "fromId", str(me, "id"), "title", str(me, "name"),
                            "resourceVO", obj("imgUrl", str(me, "portrait"),
                                    "instantMessageVO", obj("sendBy", str(me, "name"), "sendId", str(me, "id"))));
                    s.store().all("messages").add(notice);
                }
                notice.addProperty("content", content);
                notice.addProperty("date", now);
                notice.addProperty("isReaded", 0);
            }
        }
        return obj("data", obj("sendDate", now));
    }

    // ---- contacts ----

    private JsonObject contactRow(JsonObject u) {
        return obj("userId", str(u, "id"), "name", str(u, "name"), "orgName", orgName(u), "tel", str(u, "phone"),
                "portrait", str(u, "portrait"));
    }

    /** Contacts in groups by org type: a manufacturer has [downstream], a dealer [upstream, downstream], a terminal [upstream]. */
    Object contacts(StandInServer.Req r) {
        JsonObject me = r.user();
        String id = str(me, "id"), type = orgType(me);
        JsonArray up = new JsonArray(), down = new JsonArray();
        for (JsonObject c : s.store().where("contacts", c -> eq(c, "a", id) || eq(c, "b", id))) {
            JsonObject u = user(eq(c, "a", id) ? str(c, "b") : str(c, "a"));
            boolean upstream = "3".equals(type) || !"1".equals(type) && orgType(u).compareTo(type) < 0;
            (upstream ? up : down).add(contactRow(u));
        }
        JsonArray groups = new JsonArray();
        if (!"1".equals(type)) groups.add(obj("groupName", "上游联系人", "list", up));
        if (!"3".equals(type)) groups.add(obj("groupName", "下游联系人", "list", down));
        return obj("list", groups);
    }

    Object profile(StandInServer.Req r) {
        r.user();
        JsonObject u = user(r.param("userId"));
        return obj("data", obj("id", str(u, "id"), "name", str(u, "name"), "portrait", str(u, "portrait"),
                "orgName", orgName(u), "tel", str(u, "phone"), "sex", num(u, "sex"), "loginName", str(u, "username")));
    }

    /** Any user of the store, without a session: registration scans a referrer's card before login. */
    Object userCard(StandInServer.Req r) {
        JsonObject u = user(r.path.substring("r/".length()));
        return obj("data", obj("id", str(u, "id"), "name", str(u, "name"), "tel", str(u, "phone"), "orgName", orgName(u),
                "portrait", str(u, "portrait"), "sex", String.valueOf(num(u, "sex")), "loginName", str(u, "username")));
    }

    Object evict(StandInServer.Req r) {
        String me = str(r.user(), "id"), other = r.param("userId");
        if (!isContact(me, other)) throw new StandInServer.ApiError(400, "400", "对方不是您的联系人");
        synchronized (s.store()) {
            s.store().all("contacts").removeIf(c -> eq(c, "a", me) && eq(c, "b", other) || eq(c, "a", other) && eq(c, "b", me));
        }
        return obj();
    }

    Object newFriends(StandInServer.Req r) {
        String me = str(r.user(), "id");
        JsonArray list = new JsonArray();
        for (JsonObject q : page(s.store().where("friendRequests", q -> eq(q, "toId", me)), "date", page(r), 20)) {
            JsonObject u = user(str(q, "fromId"));
            list.add(obj("id", str(q, "id"), "userId", str(u, "id"), "name", str(u, "name"), "portrait", str(u, "portrait"),
                    "content", str(q, "msg"), "logName", str(u, "username"), "state", str(q, "state")));
        }
        return obj("list", list);
    }

    /** Agrees to or rejects a pending request sent to the user; agreeing makes both users contacts. */
    Object answer(StandInServer.Req r, String state) {
        String me = str(r.user(), "id");
        JsonObject q = s.store().byId("friendRequests", r.param("id"));
        if (q == null || !eq(q, "toId", me)) throw new StandInServer.ApiError(404, "404", "好友申请不存在");
        if (!eq(q, "state", "REQUEST")) throw new StandInServer.ApiError(400, "400", "该申请已处理");
        synchronized (s.store()) {
            q.addProperty("state", state);
            for (JsonObject m : mine(me, "5")) {
                JsonObject res = m.getAsJsonObject("resourceVO");
                if (!eq(m, "jumping", "1") && res != null && eq(res, "id", str(q, "id"))) res.addProperty("state", state);
            }
            if (state.equals("AGREEMENT") && !isContact(me, str(q, "fromId"))) {
                s.store().all("contacts").add(obj("id", "c" + UUID.randomUUID(), "a", str(q, "fromId"), "b", me));
            }
        }
        return obj();
    }

    /** A friend request to each user (not to oneself or a contact), with a chat notice for the receiver. */
    Object apply(StandInServer.Req r) {
        JsonObject me = r.user();
        String id = str(me, "id");
        List<JsonObject> to = users(r.param("userIds"));
        for (JsonObject u : to) {
            if (eq(u, "id", id) || isContact(id, str(u, "id"))) throw new StandInServer.ApiError(400, "400", str(u, "name") + "已是您的联系人");
        }
        long now = System.currentTimeMillis();
        synchronized (s.store()) {
            for (JsonObject u : to) {
                String qid = "q" + UUID.randomUUID();
                s.store().all("friendRequests").add(obj("id", qid, "fromId", id, "toId", str(u, "id"),
                        "msg", r.param("msg"), "state", "REQUEST", "date", now));
                s.store().all("messages").add(obj("id", "n" + UUID.randomUUID(), "userId", str(u, "id"), "typeId", "5",
                        "jumping", "0", "fromId", id, "title", str(me, "name"), "content", r.param("msg"), "date", now,
                        "isReaded", 0, "resourceVO", obj("id", qid, "imgUrl", str(me, "portrait"), "state", "REQUEST")));
            }
        }
        return obj();
    }

    private boolean terminal(JsonObject u) {
        return "3".equals(orgType(u));
    }

    /** Terminals the user may invite: not the user and not yet contacts, 20 a page. */
    Object terminals(StandInServer.Req r) {
        String me = str(r.user(), "id");
        List<JsonObject> all = s.store().where("users", u -> terminal(u) && !eq(u, "id", me) && !isContact(me, str(u, "id")));
        int from = Math.min(all.size(), page(r) * 20);
        JsonArray list = new JsonArray();
        for (JsonObject u : all.subList(from, Math.min(all.size(), from + 20))) {
            list.add(obj("userId", str(u, "id"), "name", str(u, "name"), "orgName", orgName(u)));
        }
        return obj("list", list);
    }

    Object findTerminal(StandInServer.Req r) {
        r.user();
        JsonObject u = s.store().find("users", "phone", r.param("tel"));
        if (u == null || !terminal(u)) throw new StandInServer.ApiError(404, "404", "未找到该手机号的终端");
        return obj("data", obj("userId", str(u, "id"), "name", str(u, "name"), "orgName", orgName(u)));
    }

    // ---- feedback ----

    Object feedback(StandInServer.Req r) {
        JsonObject me = r.user();
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) throw new StandInServer.ApiError(400, "400", "反馈内容不能为空");
        synchronized (s.store()) {
            s.store().all("feedbacks").add(obj("id", "f" + UUID.randomUUID(), "userId", str(me, "id"), "content", content,
                    "date", System.currentTimeMillis()));
        }
        return obj();
    }
}
