package server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static server.Store.str;

/**
 * Stand-in backend (test scope, not part of the app): the paths of registration, forgotten password, certification, the My page's counters, payment agreement and user info,
 * computed from the store; the area's own seed rows are in seed-start.json.
 * A terminal's certification is a row of "certifications" (one per org); submitting it puts the user's auth to 2 (in review).
 * Its pictures are rows of "uploads" (id = the path "upload/{orgId}/{field}.jpg", data = the bytes in Base64), which the
 * certification keeps by path and answers as URLs of this server.
 */
class StartApi {
    private static final String[] IMAGES = {"licenseImage", "gspImage"};
    private final StandInServer s;
    private final Map<String, String> used = new ConcurrentHashMap<>(); // phone -> SMS code already used

    StartApi(StandInServer s) throws IOException {
        this.s = s;
        s.store().merge("/seed-start.json");
        s.routes.put("captcha/sendByUsername", r -> {
            s.sendSms(str(account(r.param("username")), "phone"));
            return s.obj("message", "验证码已发送");
        });
        s.routes.put("passport/resetPwd", this::resetPwd);
        s.routes.put("captcha/sendByTel", r -> {
            String tel = r.param("tel");
            if (tel == null || !tel.matches("1\\d{10}")) throw new StandInServer.ApiError(400, "400", "手机号格式不正确");
            if (s.store().find("users", "username", tel) != null) throw new StandInServer.ApiError(400, "4003", "该手机号已注册");
            s.sendSms(tel);
            return s.obj("message", "验证码已发送");
        });
        s.routes.put("register/getInfoByTel", r -> {
            JsonObject u = s.store().find("users", "phone", r.param("tel"));
            if (u == null) throw new StandInServer.ApiError(404, "404", "该手机号未注册");
            return s.obj("data", s.obj("id", str(u, "id"), "name", str(u, "name"), "tel", str(u, "phone"),
                    "loginName", str(u, "username"), "orgName", str(s.store().byId("orgs", str(u, "orgId")), "name")));
        });
        s.routes.put("register", this::register);
        s.routes.put("register/update", this::update);
        s.routes.put("terminal/getAuthInfo", this::authInfo);
        s.routes.put("terminal/v2/auth", this::auth);
        s.routes.put("upload/*", r -> {
            JsonObject f = s.store().byId("uploads", r.path);
            if (f == null) throw new StandInServer.ApiError(404, "404", "文件不存在");
            return Base64.getDecoder().decode(str(f, "data"));
        });
    }

    private JsonObject account(String username) {
        JsonObject u = s.store().find("users", "username", username);
        if (u == null) throw new StandInServer.ApiError(404, "404", "账号不存在");
        return u;
    }

    /** The SMS code sent to the phone must be given; it is used up once it matches. */
    private void checkCode(String phone, String captcha) {
        String code = s.smsCode(phone);
        if (code == null || !code.equals(captcha) || code.equals(used.get(phone))) {
            throw new StandInServer.ApiError(400, "4002", "验证码错误");
        }
        used.put(phone, code);
    }

    private static void checkPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw new StandInServer.ApiError(400, "400", "密码长度应为6-20位");
        }
    }

    Object resetPwd(StandInServer.Req r) {
        JsonObject u = account(r.param("username"));
        checkPassword(r.param("password"));
        synchronized (s.store()) {
            checkCode(str(u, "phone"), r.param("captcha"));
            u.addProperty("password", r.param("password"));
        }
        return s.obj("message", "密码设置成功");
    }

    /** A new retail terminal (orgType 3) and its user, who logs in with the phone; auth -1 until certified. */
    Object register(StandInServer.Req r) {
        String tel = r.param("loginName"), name = r.param("terminalName"), referee = r.param("refereeId");
        checkPassword(r.param("password"));
        if (name == null || name.trim().isEmpty()) throw new StandInServer.ApiError(400, "400", "终端名称不能为空");
        if (referee != null && s.store().byId("users", referee) == null) throw new StandInServer.ApiError(400, "400", "推荐人不存在");
        synchronized (s.store()) {
            if (s.store().find("users", "username", tel) != null) throw new StandInServer.ApiError(400, "4003", "该手机号已注册");
            checkCode(tel, r.param("captcha"));
            String orgId = "org-" + tel, userId = "user-" + tel;
            s.store().all("orgs").add(s.obj("id", orgId, "name", name, "shortName", name, "orgType", "3",
                    "quality", r.param("terminalQuality"), "regionCode", r.param("regionCode")));
            s.store().all("users").add(s.obj("id", userId, "username", tel, "password", r.param("password"), "phone", tel,
                    "name", "", "orgId", orgId, "auth", -1, "allowOrder", 0, "gestureEnable", false, "gestureFirst", false,
                    "securitySetting", false, "userRole", "", "refereeId", referee));
        }
        return s.obj();
    }

    /** The session's own user adds name, e-mail or QQ. */
    Object update(StandInServer.Req r) {
        JsonObject u = r.user();
        if (!str(u, "id").equals(r.param("id"))) throw new StandInServer.ApiError(403, "403", "无权修改该用户");
        synchronized (s.store()) {
            if (r.param("userName") != null) u.addProperty("name", r.param("userName"));
            if (r.param("email") != null) u.addProperty("email", r.param("email"));
            if (r.param("qq") != null) u.addProperty("qq", r.param("qq"));
        }
        return s.obj();
    }

    private JsonObject terminal(StandInServer.Req r) {
        JsonObject u = r.user();
        if (!"3".equals(str(r.org(), "orgType"))) throw new StandInServer.ApiError(403, "403", "仅终端需要认证");
        return u;
    }

    /** The org's certification, its pictures as URLs. */
    Object authInfo(StandInServer.Req r) {
        JsonObject c = s.store().find("certifications", "orgId", str(terminal(r), "orgId"));
        c = c == null ? null : c.deepCopy();
        for (String f : IMAGES) if (!isEmpty(str(c, f))) c.addProperty(f, s.baseUrl() + str(c, f));
        return s.obj("data", c);
    }

    /** Submits or resubmits the org's certification: name, phone and at least one image (kept URL or new file). */
    Object auth(StandInServer.Req r) {
        JsonObject u = terminal(r);
        String orgId = str(u, "orgId");
        if (isEmpty(r.param("name")) || isEmpty(r.param("telephone"))) throw new StandInServer.ApiError(400, "400", "名称和电话不能为空");
        JsonObject c = s.obj("id", "cert-" + orgId, "orgId", orgId);
        for (String f : new String[]{"name", "address", "enterpriseId", "enterpriseCode", "creditCode", "gspCode", "legalPerson",
                "legalPersonIdNumber", "telephone"}) {
            c.addProperty(f, r.param(f));
        }
        List<JsonObject> uploads = new ArrayList<>();
        for (String f : IMAGES) {
            byte[] data = r.files.get(f + "Data");
            if (data == null || data.length == 0) {
                c.addProperty(f, r.param(f) == null ? null : r.param(f).replace(s.baseUrl(), ""));   // a kept picture, by path
            } else {
                c.addProperty(f, "upload/" + orgId + "/" + f + ".jpg");
                uploads.add(s.obj("id", str(c, f), "data", Base64.getEncoder().encodeToString(data)));
            }
        }
        if (isEmpty(str(c, "licenseImage")) && isEmpty(str(c, "gspImage"))) throw new StandInServer.ApiError(400, "400", "请上传证照图片");
        synchronized (s.store()) {
            for (JsonObject f : uploads) {
                s.store().all("uploads").remove(s.store().byId("uploads", str(f, "id")));
                s.store().all("uploads").add(f);
            }
            s.store().all("certifications").remove(s.store().find("certifications", "orgId", orgId));
            s.store().all("certifications").add(c);
            u.addProperty("auth", 2);
        }
        return s.obj();
    }

    private static boolean isEmpty(String v) {
        return v == null || v.isEmpty();
    }
}
