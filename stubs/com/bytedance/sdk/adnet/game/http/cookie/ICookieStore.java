/* Stand-in for the game SDK's closed HTTP wrapper (com.bytedance.sdk.adnet.game.http): the cookie store. */
package com.bytedance.sdk.adnet.game.http.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface ICookieStore {
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    void saveCookie(HttpUrl url, Cookie cookie);

    /** The unexpired cookies that match the URL. */
    List<Cookie> loadCookie(HttpUrl url);

    /** The cookies stored for the URL's host. */
    List<Cookie> getCookie(HttpUrl url);

    List<Cookie> getAllCookie();

    boolean removeCookie(HttpUrl url, Cookie cookie);

    boolean removeCookie(HttpUrl url);

    boolean removeAllCookie();
}
