/*
 * Contract for an iterable cookie collection that supports bulk adds and clearing.
 */
package com.sollaza.businesscontrol.net.cookie.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {
    void addAll(Collection<Cookie> cookies);
    void clear();
}
