package com.sollaza.businesscontrol.net.cookie;

import okhttp3.CookieJar;

/**
 * An extension for {@link CookieJar} that allows you to manually wipe all the cookies it contains
 */
public interface ClearableCookieJar extends CookieJar {

    /**
     * Clear all the saved cookies
     */
    void clear();

    /**
     * Clear session cookies (ones without expiration date)
     */
    void clearSession();
}
