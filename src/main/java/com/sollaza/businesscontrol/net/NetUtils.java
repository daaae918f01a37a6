/*
 * Volley front end for the backend. Every public post and get overload goes through send, which
 * builds one StringRequest against the configured server, attaches cookies from the shared
 * persisted store and saves any Set-Cookie headers back to it. The overloads differ only in
 * failure handling: fail derives a message and may redirect to login, then either shows a toast or
 * hands the message or the raw VolleyError to the listener. One RequestQueue is created lazily and
 * reused.
 */
package com.sollaza.businesscontrol.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.LoginActivity;
import com.sollaza.businesscontrol.bean.ErrorResponseBean;
import com.sollaza.businesscontrol.net.cookie.PersistentCookieJar;
import com.sollaza.businesscontrol.net.cookie.cache.SetCookieCache;
import com.sollaza.businesscontrol.net.cookie.persistence.SharedPrefsCookiePersistor;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.ToastUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Volley 请求：地址与 RetrofitUtils 相同（RetrofitUtils.server），会话 cookie 与 RetrofitUtils 共用
 * （SharedPrefsCookiePersistor），响应按 UTF-8 解码。失败时后台的 errorMessage 交给 onFailure(String)；
 * 没有失败回调的监听由这里弹出提示；登录失效时转到登录页。
 */
public class NetUtils {

    public interface OnResponseListener {
        void onSuccess(String response);
    }

    public interface OnResponseErrorListener {
        void onSuccess(String response);

        void onFailure(String error);
    }

    public interface OnResponsePwdListener {
        void onSuccess(String response);

        void onFailure(VolleyError error);
    }

    public interface OnResponseVolleyErrorListener {
        void onSuccess(String response);

        void onFailure(VolleyError error);
    }

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Created on the first send and kept for the life of the process. It is built from the
     * application context, so it holds no activity.
     */
    private static RequestQueue sQueue;

    public static void post(Context context, String path, Map<String, String> params, final OnResponseListener listener) {
        // The callbacks capture the application context, which outlives the calling activity.
        // Starting LoginActivity from it needs FLAG_ACTIVITY_NEW_TASK, which fail sets.
        final Context app = context.getApplicationContext();
        // This listener has no failure callback, so fail shows the toast itself.
        send(app, Request.Method.POST, path, params, null, listener::onSuccess, error -> fail(app, error, true));
    }

    public static void post(Context context, String path, Map<String, String> params, final OnResponseErrorListener listener) {
        final Context app = context.getApplicationContext();
        // fail runs without a toast, and its message (the server's errorMessage or the network
        // text) goes to onFailure. On a logout message the login screen is started before
        // onFailure is called.
        send(app, Request.Method.POST, path, params, null, listener::onSuccess, error -> listener.onFailure(fail(app, error, false)));
    }

    public static void post(Context context, String path, Map<String, String> params, final OnResponsePwdListener listener) {
        final Context app = context.getApplicationContext();
        send(app, Request.Method.POST, path, params, null, listener::onSuccess, error -> {
            // fail is called here only for its login redirect; its message is discarded, and the
            // listener gets the raw VolleyError.
            fail(app, error, false);
            listener.onFailure(error);
        });
    }

    public static void post(Context context, String path, Map<String, String> params, final OnResponseVolleyErrorListener listener) {
        final Context app = context.getApplicationContext();
        send(app, Request.Method.POST, path, params, null, listener::onSuccess, error -> {
            fail(app, error, false);
            listener.onFailure(error);
        });
    }

    /** 以 JSON 请求体提交 bean */
    public static void post(Context context, String path, Object bean, final OnResponseErrorListener listener) {
        final Context app = context.getApplicationContext();
        // params is null and bean is set, so getBody sends the bean as JSON instead of a form.
        send(app, Request.Method.POST, path, null, bean, listener::onSuccess, error -> listener.onFailure(fail(app, error, false)));
    }

    public static void post(Context context, String path, Object bean, final OnResponseVolleyErrorListener listener) {
        final Context app = context.getApplicationContext();
        send(app, Request.Method.POST, path, null, bean, listener::onSuccess, error -> {
            fail(app, error, false);
            listener.onFailure(error);
        });
    }

    /** path 可带查询参数 */
    public static void get(Context context, String path, final OnResponseListener listener) {
        final Context app = context.getApplicationContext();
        // Any query string in path is carried into the url unchanged.
        send(app, Request.Method.GET, path, null, null, listener::onSuccess, error -> fail(app, error, true));
    }

    private static synchronized void send(Context app, int method, String path, final Map<String, String> params, final Object bean,
                                          Response.Listener<String> ok, Response.ErrorListener error) {
        // This static synchronized method holds the class lock, so only one queue is ever created.
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(app);
        }
        // A new jar is made per request, but its cache is rebuilt from the persisted store on
        // every load, so nothing is lost by not reusing it.
        final PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(app), new SharedPrefsCookiePersistor(app));
        String base = RetrofitUtils.server("http://interface.example/");
        final String url = base.replaceAll("/+$", "") + (path.startsWith("/") ? path : "/" + path);
        // Parsed once for cookie matching; HttpUrl.parse returns null if url is not a valid http
        // or https URL.
        final HttpUrl httpUrl = HttpUrl.parse(url);
        StringRequest request = new StringRequest(method, url, ok, error) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the body. It is null for JSON and GET calls,
                // which means no form body.
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Gson output is encoded as UTF-8 to match the charset declared in the content
                // type below.
                return bean == null ? super.getBody() : new Gson().toJson(bean).getBytes(UTF_8);
            }

            @Override
            public String getBodyContentType() {
                // Must agree with getBody: the JSON type is used only when a bean is sent,
                // otherwise Volley's form-urlencoded default applies.
                return bean == null ? super.getBodyContentType() : "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                StringBuilder cookies = new StringBuilder();
                // The jar returns only unexpired cookies whose domain and path match this url.
                for (Cookie cookie : cookieJar.loadForRequest(httpUrl)) {
                    // All cookies go into one Cookie header; for example, a=1 and b=2 become "a=1;
                    // b=2".
                    cookies.append(cookies.length() == 0 ? "" : "; ").append(cookie.name()).append('=').append(cookie.value());
                }
                // When nothing matches, no Cookie header is sent at all, rather than an empty one.
                if (cookies.length() > 0) {
                    headers.put("Cookie", cookies.toString());
                }
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                List<Cookie> cookies = new ArrayList<>();
                List<Header> allHeaders = response.allHeaders;
                // allHeaders keeps repeated Set-Cookie headers. The fallback map holds one value
                // per header name, so at most one Set-Cookie is seen there.
                if (allHeaders == null) {
                    allHeaders = new ArrayList<>();
                    for (Map.Entry<String, String> entry : response.headers.entrySet()) {
                        allHeaders.add(new Header(entry.getKey(), entry.getValue()));
                    }
                }
                for (Header header : allHeaders) {
                    // Cookie.parse returns null for a malformed Set-Cookie or one whose domain
                    // does not fit httpUrl, and such cookies are skipped.
                    Cookie cookie = "Set-Cookie".equalsIgnoreCase(header.getName()) ? Cookie.parse(httpUrl, header.getValue()) : null;
                    if (cookie != null) {
                        cookies.add(cookie);
                    }
                }
                // Cookies are saved before the response is delivered, so the success callback
                // already runs with the new session stored.
                cookieJar.saveFromResponse(httpUrl, cookies);
                // Always decodes as UTF-8, whatever charset the response declares, unlike
                // StringRequest's default, which follows the Content-Type charset.
                return Response.success(new String(response.data, UTF_8), HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // 与 RetrofitUtils 相同的 30 秒超时；不重试，避免重复提交
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        // Responses are never served from Volley's cache, so every call reaches the server.
        request.setShouldCache(false);
        // Returns at once; Volley's default queue delivers the callbacks later on the main thread.
        sQueue.add(request);
    }

    /**
     * 取出后台的 errorMessage（没有时为网络错误提示）；登录失效时转到登录页，否则 toast 为 true 时弹出提示
     */
    private static String fail(Context app, VolleyError error, boolean toast) {
        // This default stays when there is no response body, as with timeouts or no connection.
        String message = app.getString(R.string.network_msg);
        if (error.networkResponse != null && error.networkResponse.data != null) {
            // The error body replaces the default only if it yields a non-null bean with a
            // non-empty errorMessage.
            ErrorResponseBean bean = GsonTools.changeGsonToBean(new String(error.networkResponse.data, UTF_8), ErrorResponseBean.class);
            if (bean != null && !TextUtils.isEmpty(bean.getErrorMessage())) {
                message = bean.getErrorMessage();
            }
        }
        // The whole message is compared with the user_logout string, so the server's errorMessage
        // must match it exactly to trigger the redirect.
        if (app.getString(R.string.user_logout).equals(message)) {
            Intent intent = new Intent(app, LoginActivity.class);
            // NEW_TASK is required to start an activity from the application context. CLEAR_TASK
            // removes the task's existing activities, so back does not return to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            app.startActivity(intent);
        } else if (toast) {
            // No toast on logout, because the login screen is shown instead.
            ToastUtil.showToast(app, message);
        }
        return message;
    }
}
