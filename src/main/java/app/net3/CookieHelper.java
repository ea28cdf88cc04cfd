/*
 * Wraps the cookie store of the NetClient singleton, fetching the store again on every call, and
 * converts the url string with OkHttp's HttpUrl.parse before each lookup, save or removal. When
 * the store is missing, list queries return null, removals return false and saves do nothing, so
 * callers must handle a null list.
 */
package app.net3;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cookie.ICookieStore;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

import java.util.List;

public class CookieHelper {

    public static List<Cookie> getAllCookies() {
        ICookieStore cookieStore = NetClient.getInstance().cookieStore();
        if (null != cookieStore) {
            return cookieStore.getAllCookie();
        }
        return null;
    }

    public static List<Cookie> getCookies(String url) {
        ICookieStore cookieStore = NetClient.getInstance().cookieStore();
        if (null != cookieStore) {
            // HttpUrl.parse returns null for a malformed string, such as one without a scheme, and
            // that null is handed to the store unchecked.
            return cookieStore.getCookie(HttpUrl.parse(url));
        }
        return null;
    }

    public static List<Cookie> loadCookies(String url) {
        ICookieStore cookieStore = NetClient.getInstance().cookieStore();
        if (null != cookieStore) {
            return cookieStore.loadCookie(HttpUrl.parse(url));
        }
        return null;
    }

    /**
     * False covers both a missing store and a store that reports failure; the caller cannot tell
     * them apart.
     */
    public static boolean removeAllCookies() {
        ICookieStore cookieStore = NetClient.getInstance().cookieStore();
        if (null != cookieStore) {
            return cookieStore.removeAllCookie();
        }
        return false;
    }

    public static boolean removeCookies(String url) {
        ICookieStore cookieStore = NetClient.getInstance().cookieStore();
        if (null != cookieStore) {
            return cookieStore.removeCookie(HttpUrl.parse(url));
        }
        return false;
    }

    public static boolean removeCookie(String url, Cookie cookie) {
        ICookieStore cookieStore = NetClient.getInstance().cookieStore();
        if (null != cookieStore) {
            return cookieStore.removeCookie(HttpUrl.parse(url), cookie);
        }
        return false;
    }

    /**
     * There is no result, so a missing store looks the same as a successful save.
     */
    public static void saveCookie(String url, Cookie cookie) {
        ICookieStore cookieStore = NetClient.getInstance().cookieStore();
        if (null != cookieStore) {
            cookieStore.saveCookie(HttpUrl.parse(url), cookie);
        }
    }

    /**
     * Forwards the whole list in one call to the store's list overload of saveCookie.
     */
    public static void saveCookies(String url, List<Cookie> cookies) {
        ICookieStore cookieStore = NetClient.getInstance().cookieStore();
        if (null != cookieStore) {
            cookieStore.saveCookie(HttpUrl.parse(url), cookies);
        }
    }
}
