/*
 * Stand-in for the game SDK's closed HTTP wrapper (com.bytedance.sdk.adnet.game.http): the cookie store
 * that NetClient.cookieOpen() turns on, kept in memory per host, and the OkHttp cookie jar over it.
 */
package com.bytedance.sdk.adnet.game.http.cookie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements ICookieStore, CookieJar {
    private final Map<String, List<Cookie>> byHost = new LinkedHashMap<>();

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            saveCookie(url, cookie);
        }
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, Cookie cookie) {
        List<Cookie> list = byHost.get(url.host());
        if (list == null) {
            list = new ArrayList<>();
            byHost.put(url.host(), list);
        }
        for (Iterator<Cookie> it = list.iterator(); it.hasNext(); ) {
            Cookie old = it.next();
            if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                    && old.path().equals(cookie.path())) {
                it.remove();
            }
        }
        if (cookie.expiresAt() > System.currentTimeMillis()) {
            list.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (List<Cookie> list : byHost.values()) {
            for (Cookie cookie : list) {
                if (cookie.expiresAt() > now && cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> getCookie(HttpUrl url) {
        List<Cookie> list = url == null ? null : byHost.get(url.host());
        return list == null ? new ArrayList<Cookie>() : new ArrayList<>(list);
    }

    @Override
    public synchronized List<Cookie> getAllCookie() {
        List<Cookie> result = new ArrayList<>();
        for (List<Cookie> list : byHost.values()) {
            result.addAll(list);
        }
        return result;
    }

    @Override
    public synchronized boolean removeCookie(HttpUrl url, Cookie cookie) {
        List<Cookie> list = url == null ? null : byHost.get(url.host());
        return list != null && list.remove(cookie);
    }

    @Override
    public synchronized boolean removeCookie(HttpUrl url) {
        return url != null && byHost.remove(url.host()) != null;
    }

    @Override
    public synchronized boolean removeAllCookie() {
        byHost.clear();
        return true;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        saveCookie(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return loadCookie(url);
    }
}
