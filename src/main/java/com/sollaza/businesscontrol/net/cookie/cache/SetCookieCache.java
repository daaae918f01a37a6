/*
 * Keeps cookies in memory, keyed by scheme, domain, path and name, so a later cookie with the same
 * key replaces the earlier one. All three operations lock the instance. iterator() walks a copied
 * list, so changes made after it returns do not affect it.
 */
package com.sollaza.businesscontrol.net.cookie.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

/**
 * 内存中的 cookie 集合：名称、域名、路径相同的 cookie 只保留最新的一个。
 * 遍历的是快照，可以在其它线程修改集合时遍历。
 */
public class SetCookieCache implements CookieCache {
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public SetCookieCache(Context context) {
    }

    private static String key(Cookie cookie) {
        return (cookie.secure() ? "https://" : "http://") + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    @Override
    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            String key = key(cookie);
            // Removing first moves a replaced cookie to the end of the map's order, because put
            // alone would keep an existing key in its old place.
            cookies.remove(key);
            cookies.put(key, cookie);
        }
    }

    @Override
    public synchronized void clear() {
        cookies.clear();
    }

    @Override
    public synchronized Iterator<Cookie> iterator() {
        return new ArrayList<>(cookies.values()).iterator();
    }
}
