/*
 * Cookie jar whose in-memory CookieCache mirrors a CookiePersistor. Saves go to both; each load
 * refills the cache from the persistor, purges expired cookies and returns the ones matching the
 * url. Every method is synchronized on the jar instance, which orders calls within one jar but not
 * across jars that share a store.
 */
package com.sollaza.businesscontrol.net.cookie;

import com.sollaza.businesscontrol.net.cookie.cache.CookieCache;
import com.sollaza.businesscontrol.net.cookie.persistence.CookiePersistor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 保存在 CookiePersistor 中的 CookieJar。持久化存储是唯一的数据源：每次请求前从中重新读取，
 * 所以其它实例（NetUtils）保存或清除的 cookie（包括会话 cookie）在这里同样生效。
 */
public class PersistentCookieJar implements ClearableCookieJar {
    private final CookieCache cache;
    private final CookiePersistor persistor;

    public PersistentCookieJar(CookieCache cache, CookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        // Seeded from storage, so the cache holds cookies even before the first load.
        cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Written to both. The next loadForRequest discards the cache anyway, so the stored copy
        // is what later requests see.
        cache.addAll(cookies);
        persistor.saveAll(cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        // The cache is rebuilt from storage on every load rather than reused.
        cache.clear();
        cache.addAll(persistor.loadAll());
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> valid = new ArrayList<>();
        for (Cookie cookie : cache) {
            // Expiry is checked before url matching, so expired cookies for other hosts are purged
            // too.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                expired.add(cookie);
            } else if (cookie.matches(url)) {
                valid.add(cookie);
            }
        }
        // Expired cookies leave storage here but stay in the cache until the next load rebuilds
        // it.
        persistor.removeAll(expired);
        return valid;
    }

    @Override
    public synchronized void clear() {
        cache.clear();
        persistor.clear();
    }

    @Override
    public synchronized void clearSession() {
        // Collects cookies whose persistent() is false, that is, those set without Expires or
        // Max-Age.
        List<Cookie> session = new ArrayList<>();
        for (Cookie cookie : persistor.loadAll()) {
            if (!cookie.persistent()) {
                session.add(cookie);
            }
        }
        persistor.removeAll(session);
        // The cache is rebuilt afterwards so it matches storage without the session cookies.
        cache.clear();
        cache.addAll(persistor.loadAll());
    }
}
