package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import static server.Store.array;
import static server.Store.bool;
import static server.Store.eq;
import static server.Store.num;
import static server.Store.str;

/**
 * Stand-in backend (test scope, not part of the app): the app's server cannot be had, so this
 * small server on 127.0.0.1 answers the paths the app calls, computed from the in-memory
 * {@link Store} loaded from seed.json. Success: 200 with the bean's JSON; errors: non-2xx with
 * {"code","errorCode","errorMessage"}. The session is the cookie "sid" set at login.
 */
public class StandInServer {
    /** errorMessage of an expired or missing session; the app's R.string.user_logout has the same text. */
    public static final String USER_LOGOUT = "登录已过期，请重新登录";
    /** Order state that waits for the seller's action (待确认). */
    static final String PENDING = "NO_CONFIRM";

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** An error answer: HTTP status, errorCode and errorMessage. */
    public static class ApiError extends RuntimeException {
        final int status;
        final String code;

        public ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final Store store;
    final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();   // sid -> user id
    private final Map<String, PrivateKey> rsaKeys = new ConcurrentHashMap<>(); // key -> private key
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();    // phone -> code

    public StandInServer(int port) throws IOException {
        this(port, Store.load());
    }

    public StandInServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        routes.put("getpublickey", this::getPublicKey);
        routes.put("login", this::login);
        routes.put("logout", this::logout);
        routes.put("serverDate", r -> obj("date", System.currentTimeMillis()));
        routes.put("order/pendingCount", this::pendingCount);
        routes.put("im/unreadMsgCount", this::imUnreadCount);
        routes.put("message/v2/unReadCount", this::messageUnreadCount);
        routes.put("device/bindJPush", this::bindJPush);
        routes.put("upgrade", this::upgrade);
        routes.put("v3/home/factory", this::homeFactory);
        routes.put("v3/home/dealer", this::homeDealer);
        routes.put("v3/home/terminal", this::homeTerminal);
        routes.put("user/basicInfo", this::basicInfo);
        // the paths of each area of the app, with the area's own seed data
        new StartApi(this);
        new AccountApi(this);
        new OrderApi(this);
        new ProductApi(this);
        new StatisticsApi(this);
        new MessageApi(this);
    }

    public StandInServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port/", the value for the app's bcs.server setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    /** Makes a new 6-digit SMS code for the phone, keeps it and "sends" it to the console. */
    public String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    /** The last SMS code sent to the phone, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("Stand-in server at " + s.baseUrl());
    }

    // ---- HTTP plumbing ----

    /** One request: path without leading slashes, form/query/JSON parameters, the session cookie. */
    class Req {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final HttpExchange ex;
        String sid;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            // "//a/b" arrives as authority "a" and path "/b": join them again
            String auth = ex.getRequestURI().getRawAuthority();
            path = ((auth == null ? "" : auth + "/") + ex.getRequestURI().getRawPath())
                    .replaceAll("/+", "/").replaceAll("^/|/$", "");
            form(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] raw = bytes(ex.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            if (body.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else if (type == null || !type.startsWith("multipart")) {
                form(body);
            } else {
                // multipart, read byte for byte: text parts as values, a file part as its file name and its bytes in files
                String latin = new String(raw, StandardCharsets.ISO_8859_1);
                for (String part : latin.split("--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"))) {
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?(?s).*?\r\n\r\n(.*)\r\n").matcher(part);
                    if (!m.find()) continue;
                    byte[] value = m.group(4).getBytes(StandardCharsets.ISO_8859_1);
                    if (m.group(3) != null) files.put(m.group(1), value);
                    params.put(m.group(1), m.group(3) != null ? m.group(3) : new String(value, StandardCharsets.UTF_8));
                }
            }
            List<String> cookies = ex.getRequestHeaders().get("Cookie");
            for (String header : cookies == null ? new ArrayList<String>() : cookies) {
                for (String c : header.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("sid")) sid = kv[1];
                }
            }
        }

        private void form(String s) throws UnsupportedEncodingException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }

        String param(String name) {
            return params.get(name);
        }

        /** The session's user; an unknown or missing session is the "logged out" error. */
        JsonObject user() {
            String id = sid == null ? null : sessions.get(sid);
            JsonObject u = id == null ? null : store.byId("users", id);
            if (u == null) throw new ApiError(401, "401", USER_LOGOUT);
            return u;
        }

        JsonObject org() {
            return store.byId("orgs", str(user(), "orgId"));
        }
    }

    static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        String path = "?";
        try {
            Req r = new Req(ex);
            path = r.path;
            Handler h = routes.get(r.path);
            if (h == null) h = routes.get(r.path.replaceAll("/.*", "/*"));   // "a/*": every path under a/
            if (h == null) h = this::versionFile;
            answer = h.handle(r);
        } catch (ApiError e) {
            status = e.status;
            answer = obj("code", e.code, "errorCode", e.code, "errorMessage", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = obj("code", "500", "errorCode", "500", "errorMessage", "服务器错误: " + e);
        }
        System.out.println(ex.getRequestMethod() + " /" + path + " -> " + status);
        boolean file = answer instanceof byte[];   // a file's bytes, else JSON
        byte[] bytes = file ? (byte[]) answer : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", file ? "application/octet-stream" : "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A JSON object from name/value pairs; null values are left out. */
    JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** Decrypts Base64 RSA/ECB/PKCS1Padding text with the private key kept under key; null if it fails. */
    String decrypt(String key, String base64) {
        PrivateKey k = key == null ? null : rsaKeys.get(key);
        if (k == null || base64 == null) return null;
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, k);
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The password a request sends: RSA-encrypted when rsakey is given, else plain. */
    String password(Req r) {
        String key = r.param("rsakey");
        return key == null || key.isEmpty() ? r.param("password") : decrypt(key, r.param("password"));
    }

    // ---- handlers, one per path ----

    Object getPublicKey(Req r) throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair pair = g.generateKeyPair();
        String key = UUID.randomUUID().toString();
        rsaKeys.put(key, pair.getPrivate());
        return obj("publicKey", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()), "key", key);
    }

    Object login(Req r) {
        JsonObject u = store.find("users", "username", r.param("username"));
        String password = password(r);
        if (u == null || password == null || !password.equals(str(u, "password"))) {
            throw new ApiError(400, "4001", "用户名或密码错误");
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, str(u, "id"));
        r.ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
        JsonObject org = store.byId("orgs", str(u, "orgId"));
        // a terminal user has a role ("3") only when the organisation has a sales representative (salesmanId)
        return obj("data", obj("userId", str(u, "id"), "orgName", str(org, "name"),
                "regionName", str(org, "regionName"), "orgType", str(org, "orgType"), "name", str(u, "name"),
                "username", str(u, "username"), "orgId", str(u, "orgId"), "auth", num(u, "auth"),
                "allowOrder", num(u, "allowOrder"), "gestureEnable", bool(u, "gestureEnable"),
                "gestureFirst", bool(u, "gestureFirst"), "securitySetting", bool(u, "securitySetting"),
                "userRole", !eq(org, "orgType", "3") ? str(u, "userRole") : str(org, "salesmanId") == null ? "" : "3"));
    }

    Object logout(Req r) {
        if (r.sid != null) sessions.remove(r.sid);
        return obj("message", "已退出登录");
    }

    /** Field of an order or return that names the user's organisation, by orgType. */
    static String party(JsonObject org) {
        String t = str(org, "orgType");
        return "1".equals(t) ? "factoryOrgId" : "2".equals(t) ? "sellerOrgId" : "buyerOrgId";
    }

    /** Points of an activity per set as the lists show them: its pointRules' rule for the terminal (终端). */
    static long point(JsonObject activity) {
        for (JsonElement e : array(activity, "pointRules")) {
            if (eq(e.getAsJsonObject(), "roleName", "终端")) return num(e.getAsJsonObject(), "point");
        }
        return 0;
    }

    List<JsonObject> ordersOf(String table, JsonObject org) {
        String field = party(org);
        String id = str(org, "id");
        return store.where(table, o -> eq(o, field, id));
    }

    Object pendingCount(Req r) {
        JsonObject org = r.org();
        int count = 0, returns = 0;
        for (JsonObject o : ordersOf("orders", org)) if (eq(o, "state", PENDING)) count++;
        for (JsonObject o : ordersOf("returnOrders", org)) if (eq(o, "state", "APPLY")) returns++;
        return obj("count", count, "returnCount", returns);
    }

    Object imUnreadCount(Req r) {
        String me = str(r.user(), "id");
        Map<String, Integer> bySender = new LinkedHashMap<>();
        int total = 0;
        for (JsonObject m : store.where("imMessages", m -> eq(m, "receiveId", me) && !bool(m, "readed"))) {
            bySender.merge(str(m, "sendId"), 1, Integer::sum);
            total++;
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : bySender.entrySet()) {
            list.add(obj("userId", e.getKey(), "num", String.valueOf(e.getValue())));
        }
        return obj("data", obj("totalNum", total, "list", list));
    }

    Object messageUnreadCount(Req r) {
        String me = str(r.user(), "id");
        return obj("count", store.where("messages", m -> eq(m, "userId", me) && num(m, "isReaded") == 0).size());
    }

    Object bindJPush(Req r) {
        JsonObject u = r.user();
        synchronized (store) {
            u.addProperty("registrationID", r.param("registrationID"));
        }
        return obj();
    }

    /** The newest stored version above the app's versionNum, else no version (no update). */
    Object upgrade(Req r) {
        long current = Long.parseLong(r.param("versionNum") == null ? "0" : r.param("versionNum").replaceAll("\\D", "0"));
        JsonObject best = null;
        for (JsonObject v : store.all("versions")) {
            if (num(v, "versionNum") > current && (best == null || num(v, "versionNum") > num(best, "versionNum"))) best = v;
        }
        return best == null ? obj() : obj("version", obj("path", str(best, "path"), "name", str(best, "name"),
                "upgrade", str(best, "upgrade"), "forced", bool(best, "forced")));
    }

    /** The file of a stored version's path: the file of that path in the server's data (stubs/server). */
    Object versionFile(Req r) throws IOException {
        InputStream in = store.find("versions", "path", "/" + r.path) == null ? null : Store.class.getResourceAsStream("/" + r.path);
        if (in == null) throw new ApiError(404, "404", "接口不存在: " + r.path);
        try (InputStream file = in) {
            return bytes(file);
        }
    }

    /** The function grid for the org type. */
    JsonArray funs(String orgType) {
        JsonArray a = new JsonArray();
        for (JsonObject f : store.where("funs", f -> eq(f, "orgType", orgType))) {
            a.add(obj("action", str(f, "action"), "icon", str(f, "icon"), "name", str(f, "name")));
        }
        return a;
    }

    /** The newest notice for the org type (or for all), or null. */
    JsonObject notice(String orgType) {
        JsonObject best = null;
        for (JsonObject n : store.where("notices", n -> str(n, "orgType") == null || eq(n, "orgType", orgType))) {
            if (best == null || num(n, "date") > num(best, "date")) best = n;
        }
        return best == null ? null : obj("content", str(best, "content"));
    }

    /** Quantity sold in an activity: items of its orders that are not cancelled. */
    long sold(String activityId) {
        long n = 0;
        for (JsonObject o : store.where("orders", o -> eq(o, "activityId", activityId) && !eq(o, "state", "CANCEL"))) {
            for (JsonElement item : array(o, "items")) n += num(item.getAsJsonObject(), "quantity");
        }
        return n;
    }

    /** Activities running now, most sold first. */
    List<JsonObject> running() {
        long now = System.currentTimeMillis();
        List<JsonObject> list = store.where("activities", a -> num(a, "startDate") <= now && now <= num(a, "endDate"));
        list.sort((a, b) -> Long.compare(sold(str(b, "id")), sold(str(a, "id"))));
        return list;
    }

    Object homeFactory(Req r) {
        JsonObject org = r.org();
        String orgId = str(org, "id");
        JsonArray activities = new JsonArray();
        for (JsonObject a : running()) {
            if (!eq(a, "orgId", orgId)) continue;
            activities.add(obj("id", str(a, "id"), "name", str(a, "name"), "subareaName", str(a, "subareaName"),
                    "soldQuantity", sold(str(a, "id")), "endDate", num(a, "endDate")));
        }
        long monthStart = Store.day(1 - Integer.parseInt(new SimpleDateFormat("d").format(new Date())));
        int orderNum = 0, returnNum = 0;
        Set<String> terminals = new HashSet<>(), before = new HashSet<>();
        for (JsonObject o : ordersOf("orders", org)) {
            if (eq(o, "state", "CANCEL")) continue;
            if (num(o, "createDate") >= monthStart) {
                orderNum++;
                terminals.add(str(o, "buyerOrgId"));
            } else {
                before.add(str(o, "buyerOrgId"));
            }
        }
        for (JsonObject o : ordersOf("returnOrders", org)) if (num(o, "createDate") >= monthStart) returnNum++;
        Set<String> newTerminals = new HashSet<>(terminals);
        newTerminals.removeAll(before);
        return obj("funs", funs("1"), "notice", notice("1"), "activities", activities,
                "performance", obj("subtitle", new SimpleDateFormat("yyyy年M月").format(new Date()),
                        "orderNum", orderNum, "returnOrderNum", returnNum,
                        "orderTerminalNum", terminals.size(), "newOrderTerminalNum", newTerminals.size()));
    }

    Object homeDealer(Req r) {
        JsonObject org = r.org();
        long today = Store.day(0);
        int pending = 0, returns = 0, todays = 0;
        for (JsonObject o : ordersOf("orders", org)) {
            if (eq(o, "state", PENDING)) pending++;
            if (num(o, "createDate") >= today) todays++;
        }
        for (JsonObject o : ordersOf("returnOrders", org)) if (eq(o, "state", "APPLY")) returns++;
        JsonArray activities = new JsonArray();
        for (JsonObject a : running()) {
            activities.add(obj("id", str(a, "id"), "name", str(a, "name"),
                    "orgShortName", str(store.byId("orgs", str(a, "orgId")), "shortName"),
                    "point", point(a), "soldQuantity", sold(str(a, "id"))));
        }
        JsonArray tasks = new JsonArray();
        for (int n : new int[]{pending, returns, todays}) tasks.add(obj("taskNum", n));
        return obj("funs", funs("2"), "notice", notice("2"), "taskGroups", tasks, "activities", activities);
    }

    Object homeTerminal(Req r) {
        r.user();
        JsonArray products = new JsonArray();
        for (JsonObject p : store.where("products", p -> bool(p, "recommend"))) {
            products.add(obj("id", str(p, "id"), "commonName", str(p, "commonName"), "photo", str(p, "photo")));
        }
        List<JsonObject> factories = store.where("orgs", o -> eq(o, "orgType", "1") && bool(o, "recommend"));
        JsonObject factory = factories.isEmpty() ? null : factories.get(0);
        JsonArray activities = new JsonArray();
        for (JsonObject a : running()) {
            long left = Math.max(0, num(a, "quantity") - sold(str(a, "id")));
            activities.add(obj("id", str(a, "id"), "name", str(a, "name"),
                    "orgShortName", str(store.byId("orgs", str(a, "orgId")), "shortName"), "point", point(a),
                    "endDate", num(a, "endDate"), "invQty", left, "typeId", str(a, "typeId")));
        }
        return obj("funs", funs("3"), "notice", notice("3"), "recommendProducts", products,
                "recommendFactory", obj("orgId", factory == null ? "" : str(factory, "id"), "banner", str(factory, "banner")),
                "activities", activities);
    }

    Object basicInfo(Req r) {
        JsonObject u = r.user();
        return obj("data", obj("portrait", str(u, "portrait"), "userName", str(u, "name"), "loginName", str(u, "username"),
                "tel", str(u, "phone"), "address", str(u, "address"), "orgName", str(r.org(), "name")));
    }
}
