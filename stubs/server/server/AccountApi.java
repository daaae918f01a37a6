/*
 * Registers account-security handlers on the server's route table after merging seed-account.json
 * into the store, and each handler reads the session user through r.user(), checks the parameters
 * and answers with s.obj or throws an ApiError carrying an HTTP status, code and message.
 * validatePassword, validateGesture, captchaVerify and verifySecurity each put a fresh UUID token
 * in the tokens map against the user's id. setGesture, enableGesture, updateTel/finish,
 * sendCaptcha2NewTel and bindBankCard then need a token param mapped to that same user, so a
 * verification call has to come first. The payout calls (setDefault, bind, bindBankCard) find the
 * user's identity through identityId, so bindIdentity has to run before them, and each of those
 * calls must repeat the identity's idNumber. Changes to store rows are made inside synchronized
 * blocks on s.store().
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static server.Store.eq;
import static server.Store.num;
import static server.Store.str;

/**
 * Stand-in backend (test scope, not part of the app): the paths of account security, gesture password, bank and payout settings, points, QR codes,
 * computed from the store; the area's own seed rows are in seed-account.json.
 * Users keep their gesture code ("gesture"), security answers ("security") and payout identity ("identityId", a row
 * of "payIdentities"); points are rows of "points". A token proves a password, gesture, SMS code or security answers.
 */
class AccountApi {
    private final StandInServer s;
    private final Map<String, String> tokens = new ConcurrentHashMap<>(); // token -> user id

    AccountApi(StandInServer s) throws IOException {
        this.s = s;
        s.store().merge("/seed-account.json");
        s.routes.put("passport/validatePassword", this::validatePassword);
        s.routes.put("passport/validateGesture", this::validateGesture);
        s.routes.put("passport/setGesture", this::setGesture);
        s.routes.put("passport/resetGesture", this::setGesture);
        s.routes.put("passport/enableGesture", this::enableGesture);
        s.routes.put("passport/modifyPwd", this::modifyPwd);
        s.routes.put("captcha/verify", this::captchaVerify);
        s.routes.put("pay/sendCaptcha", r -> sms(r, str(r.user(), "phone")));
        s.routes.put("user/updateTel/sendCaptcha", r -> sms(r, str(r.user(), "phone")));
        s.routes.put("user/updateTel/sendCaptcha2NewTel", r -> {
            token(r);
            return sms(r, null);
        });
        s.routes.put("user/bindTel/sendCaptcha", r -> sms(r, null));
        s.routes.put("user/updateTel/finish", r -> {
            token(r);
            return setTel(r);
        });
        s.routes.put("user/bindTel", r -> {
            if (str(r.user(), "phone") != null) throw new StandInServer.ApiError(400, "400", "已绑定手机号");
            return setTel(r);
        });
        s.routes.put("user/setBasicInfo", this::setBasicInfo);
        s.routes.put("security/questions", r -> {
            r.user();
            JsonArray list = new JsonArray();
            for (JsonObject q : s.store().all("securityQuestions")) list.add(str(q, "question"));
            return s.obj("list", list);
        });
        s.routes.put("security", this::security);
        s.routes.put("security/save", r -> saveSecurity(r, false));
        s.routes.put("security/update", r -> saveSecurity(r, true));
        s.routes.put("security/verify", this::verifySecurity);
        s.routes.put("point", r -> s.obj("data", s.obj("totalPoint", String.valueOf(points(r, null)))));
        s.routes.put("point/v2/orgTotalList", this::orgPoints);
        s.routes.put("pay/payInfo", this::payInfo);
        s.routes.put("pay/getPayInfoByIdNumber", this::payInfoByIdNumber);
        s.routes.put("pay/bindIdEntityInfo", this::bindIdentity);
        s.routes.put("v3/pay/unbindIdEntityInfo", r -> {
            JsonObject u = r.user();
            synchronized (s.store()) {
                u.remove("identityId");
            }
            return s.obj();
        });
        s.routes.put("v3/pay/default", this::setDefault);
        s.routes.put("v3/pay/bindWx", r -> {
            String openId = r.param("openId");
            return bind(r, "WX", "weixin", s.obj("openId", openId == null || openId.isEmpty() ? "wx-" + str(r.user(), "id") : openId));
        });
        s.routes.put("v3/pay/unbindWx", r -> bind(r, "WX", "weixin", null));
        s.routes.put("v3/pay/unbindBankCard", r -> bind(r, "BANK", "bank", null));
        s.routes.put("v3/pay/bindBankCard", this::bindBankCard);
    }

    private static StandInServer.ApiError wrong(String message) {
        return new StandInServer.ApiError(400, "4001", message);
    }

    private Object newToken(JsonObject u) {
        String t = UUID.randomUUID().toString();
        tokens.put(t, str(u, "id"));
        return s.obj("token", t);
    }

    /** The request's token must have been given to the session's user. */
    private JsonObject token(StandInServer.Req r) {
        JsonObject u = r.user();
        String t = r.param("token");
        if (t == null || !str(u, "id").equals(tokens.get(t))) throw new StandInServer.ApiError(403, "403", "验证已失效，请重新验证");
        return u;
    }

    Object validatePassword(StandInServer.Req r) {
        JsonObject u = r.user();
        if (!str(u, "password").equals(s.password(r))) throw wrong("密码错误");
        return newToken(u);
    }

    Object validateGesture(StandInServer.Req r) {
        JsonObject u = r.user();
        String code = s.decrypt(r.param("rsakey"), r.param("numPwd"));
        if (code == null || !code.equals(str(u, "gesture"))) throw wrong("手势密码错误");
        return newToken(u);
    }

    Object setGesture(StandInServer.Req r) {
        JsonObject u = token(r);
        String code = s.decrypt(r.param("rsakey"), r.param("numPwd"));
        if (code == null || code.length() < 4) throw new StandInServer.ApiError(400, "400", "手势密码至少连接4个点");
        synchronized (s.store()) {
            u.addProperty("gesture", code);
            u.addProperty("gestureFirst", false);
        }
        return s.obj();
    }

    Object enableGesture(StandInServer.Req r) {
        JsonObject u = token(r);
        boolean enable = "true".equals(r.param("enable"));
        if (enable && str(u, "gesture") == null) throw new StandInServer.ApiError(400, "400", "请先设置手势密码");
        synchronized (s.store()) {
            u.addProperty("gestureEnable", enable);
        }
        return s.obj();
    }

    Object modifyPwd(StandInServer.Req r) {
        JsonObject u = r.user();
        String next = r.param("newPassword");
        if (!str(u, "password").equals(r.param("password"))) throw wrong("原密码错误");
        if (next == null || next.length() < 6) throw new StandInServer.ApiError(400, "400", "新密码至少6位");
        synchronized (s.store()) {
            u.addProperty("password", next);
        }
        return s.obj();
    }

    /** Sends a code to the given phone, or (null) to the request's tel, which no other user may have. */
    private Object sms(StandInServer.Req r, String phone) {
        JsonObject u = r.user();
        String tel = phone != null ? phone : r.param("tel");
        if (tel == null || !tel.matches("1\\d{10}")) throw new StandInServer.ApiError(400, "400", "请输入正确的手机号码");
        if (phone == null && s.store().find("users", "phone", tel) != null) throw new StandInServer.ApiError(400, "400", "该手机号已被绑定");
        if (phone != null && r.param("tel") != null && !phone.equals(r.param("tel"))) throw new StandInServer.ApiError(400, "400", "手机号与账号不符");
        s.sendSms(tel);
        return s.obj();
    }

    private void checkSms(StandInServer.Req r) {
        String code = s.smsCode(r.param("tel"));
        if (code == null || !code.equals(r.param("captcha"))) throw new StandInServer.ApiError(400, "400", "验证码错误");
    }

    Object captchaVerify(StandInServer.Req r) {
        JsonObject u = r.user();
        if (!eq(u, "phone", r.param("tel"))) throw new StandInServer.ApiError(400, "400", "手机号与账号不符");
        checkSms(r);
        return newToken(u);
    }

    private Object setTel(StandInServer.Req r) {
        JsonObject u = r.user();
        checkSms(r);
        synchronized (s.store()) {
            u.addProperty("phone", r.param("tel"));
        }
        return s.obj();
    }

    Object setBasicInfo(StandInServer.Req r) {
        JsonObject u = r.user();
        String name = r.param("userName"), address = r.param("address");
        if (name != null && name.trim().isEmpty() || address != null && address.trim().length() < 5) {
            throw new StandInServer.ApiError(400, "400", "资料不完整");
        }
        synchronized (s.store()) {
            if (name != null) u.addProperty("name", name.trim());
            if (address != null) u.addProperty("address", address.trim());
        }
        return s.obj();
    }

    /** The user's questions; answers are not sent back. */
    Object security(StandInServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Store.array(r.user(), "security")) {
            list.add(s.obj("question", str(e.getAsJsonObject(), "question"), "answer", ""));
        }
        return s.obj("list", list);
    }

    /** The JSON array a request sends as its body (it arrives as the one form name). */
    private static JsonArray pairs(StandInServer.Req r) {
        for (String k : r.params.keySet()) {
            if (k.trim().startsWith("[")) return JsonParser.parseString(k).getAsJsonArray();
        }
        return new JsonArray();
    }

    Object saveSecurity(StandInServer.Req r, boolean update) {
        JsonObject u = r.user();
        if (update != (Store.array(u, "security").size() > 0)) {
            throw new StandInServer.ApiError(400, "400", update ? "尚未设置密保问题" : "已设置密保问题");
        }
        JsonArray list = new JsonArray();
        java.util.Set<String> questions = new java.util.HashSet<>();
        for (JsonElement e : pairs(r)) {
            JsonObject p = e.getAsJsonObject();
            String q = str(p, "question"), a = str(p, "answer");
            if (s.store().find("securityQuestions", "question", q) == null || a == null || a.isEmpty() || !questions.add(q)) {
                throw new StandInServer.ApiError(400, "400", "请选择三个不同的问题并填写答案");
            }
            list.add(s.obj("question", q, "answer", a));
        }
        if (list.size() != 3) throw new StandInServer.ApiError(400, "400", "请选择三个不同的问题并填写答案");
        synchronized (s.store()) {
            u.add("security", list);
            u.addProperty("securitySetting", true);
        }
        return s.obj();
    }

    Object verifySecurity(StandInServer.Req r) {
        JsonObject u = r.user();
        JsonArray saved = Store.array(u, "security"), sent = pairs(r);
        boolean ok = saved.size() > 0 && saved.size() == sent.size();
        for (int i = 0; ok && i < saved.size(); i++) {
            JsonObject a = saved.get(i).getAsJsonObject(), b = sent.get(i).getAsJsonObject();
            ok = eq(b, "question", str(a, "question")) && eq(b, "answer", str(a, "answer"));
        }
        if (!ok) throw wrong("密保答案错误");
        return newToken(u);
    }

    /** The user's points, of one organisation or (null) of all. */
    private long points(StandInServer.Req r, String orgId) {
        String me = str(r.user(), "id");
        long total = 0;
        for (JsonObject p : s.store().where("points", p -> eq(p, "userId", me) && (orgId == null || eq(p, "orgId", orgId)))) {
            total += num(p, "point");
        }
        return total;
    }

    Object orgPoints(StandInServer.Req r) {
        String me = str(r.user(), "id");
        Map<String, JsonArray> byOrg = new LinkedHashMap<>();
        for (JsonObject p : s.store().where("points", p -> eq(p, "userId", me))) {
            byOrg.computeIfAbsent(str(p, "orgId"), k -> new JsonArray())
                    .add(s.obj("name", str(p, "name"), "point", String.valueOf(num(p, "point"))));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byOrg.entrySet()) {
            list.add(s.obj("orgName", str(s.store().byId("orgs", e.getKey()), "name"),
                    "totalPoint", String.valueOf(points(r, e.getKey())), "items", e.getValue()));
        }
        return s.obj("list", list);
    }

    /** A payout way of an identity; an unbound one is an empty object, as the app's screens read it without a check. */
    private JsonObject part(JsonObject id, String field) {
        return id.has(field) ? id.getAsJsonObject(field) : s.obj();
    }

    private JsonObject identity(JsonObject u) {
        return s.store().byId("payIdentities", str(u, "identityId"));
    }

    Object payInfo(StandInServer.Req r) {
        JsonObject u = r.user(), id = identity(u);
        if (id == null) return s.obj("data", s.obj("payType", "", "isMaster", false));
        return s.obj("data", s.obj("idNumber", str(id, "idNumber"), "isMaster", eq(id, "masterUserId", str(u, "id")),
                "identityId", str(id, "id"), "username", str(id, "username"), "payType", str(id, "payType"), "bank", part(id, "bank")));
    }

    Object payInfoByIdNumber(StandInServer.Req r) {
        JsonObject u = r.user();
        JsonObject id = s.store().find("payIdentities", "idNumber", r.param("idNumber"));
        if (id == null) return s.obj("data", s.obj("isShowConfirm", false, "payType", "", "isModify", true, "bank", s.obj(), "weixin", s.obj()));
        boolean mine = eq(id, "masterUserId", str(u, "id"));
        String payType = str(id, "payType");
        // someone else's identity that already receives payouts: the user must confirm sharing it
        boolean confirm = !mine && !eq(u, "identityId", str(id, "id")) && payType != null && !payType.isEmpty();
        return s.obj("data", s.obj("isShowConfirm", confirm, "payType", payType, "isModify", mine,
                "message", mine ? null : "收款方式只能由主账号修改", "bank", part(id, "bank"), "weixin", part(id, "weixin")));
    }

    Object bindIdentity(StandInServer.Req r) {
        JsonObject u = r.user();
        String idNumber = r.param("idNumber"), name = r.param("username");
        if (idNumber == null || !idNumber.matches("\\d{17}[0-9X]") || name == null || name.trim().isEmpty()) {
            throw new StandInServer.ApiError(400, "400", "请填写正确的姓名和身份证号");
        }
        synchronized (s.store()) {
            JsonObject id = s.store().find("payIdentities", "idNumber", idNumber);
            if (id != null && !eq(id, "username", name)) throw new StandInServer.ApiError(400, "400", "姓名与身份证号不符");
            if (id == null) {
                id = s.obj("id", "pi-" + UUID.randomUUID(), "idNumber", idNumber, "username", name, "payType", "",
                        "masterUserId", str(u, "id"));
                s.store().all("payIdentities").add(id);
            }
            u.addProperty("identityId", str(id, "id"));
        }
        return s.obj();
    }

    /** The session user's own payout identity, which the request's idNumber must name. */
    private JsonObject myIdentity(StandInServer.Req r) {
        JsonObject id = identity(r.user());
        if (id == null || !eq(id, "idNumber", r.param("idNumber"))) throw new StandInServer.ApiError(400, "400", "请先填写身份信息");
        return id;
    }

    Object setDefault(StandInServer.Req r) {
        JsonObject id = myIdentity(r);
        String type = r.param("payType");
        if (!("BANK".equals(type) && id.has("bank") || "WX".equals(type) && id.has("weixin"))) {
            throw new StandInServer.ApiError(400, "400", "该收款方式未绑定");
        }
        synchronized (s.store()) {
            id.addProperty("payType", type);
        }
        return s.obj();
    }

    /** Binds (value) or unbinds (null) a payout way; the first bound way becomes the default, an unbound default is cleared. */
    private Object bind(StandInServer.Req r, String type, String field, JsonObject value) {
        JsonObject id = myIdentity(r);
        synchronized (s.store()) {
            if (value == null && !id.has(field)) throw new StandInServer.ApiError(400, "400", "该收款方式未绑定");
            if (value == null) id.remove(field);
            else id.add(field, value);
            String payType = str(id, "payType");
            if (value != null && (payType == null || payType.isEmpty())) id.addProperty("payType", type);
            if (value == null && type.equals(payType)) id.addProperty("payType", "");
        }
        return s.obj();
    }

    Object bindBankCard(StandInServer.Req r) {
        token(r);
        String card = r.param("cardNumber"), bank = r.param("bankName"), region = r.param("regionId");
        if (card == null || !card.matches("\\d{16,19}") || bank == null || bank.isEmpty() || region == null || region.isEmpty()) {
            throw new StandInServer.ApiError(400, "400", "请填写正确的银行卡信息");
        }
        return bind(r, "BANK", "bank", s.obj("cardNumber", card, "bankName", bank, "regionId", region));
    }
}
