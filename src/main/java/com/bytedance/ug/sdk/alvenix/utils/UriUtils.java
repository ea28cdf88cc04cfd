/*
 * Helpers for the URLs an SDK WebView handles. They tag the WebView's user agent with the SDK
 * version from AlveNixConfigManager, sort URL strings into http, intent or in-app polaris links,
 * and rewrite the url and fallback parameters of such links. They also load pages with an optional
 * Referer header: the two-argument loadWebViewUrl calls the four-argument one, which works out the
 * Referer and passes a header map to the three-argument one, which calls LoadUrlUtils.
 */
package com.bytedance.ug.sdk.alvenix.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.ug.sdk.alvenix.api.utils.Constants;

import ads.manager.AlveNixConfigManager;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

/**
 * uri判断
 *
 */

public class UriUtils {

    /**
     * 给WebView设置自定义User-Agent
     */
    public static void addAlveNixUserAgent(WebView webView) {
        if (webView == null) return;

        // Each call appends both version tokens to the current string, so calling it twice on one
        // WebView adds them twice; a null or empty agent starts from an empty string.
        String userAgent = webView.getSettings().getUserAgentString();
        userAgent = TextUtils.isEmpty(userAgent) ? "" : userAgent;
        userAgent += " AlveNixVersionName/" + AlveNixConfigManager.getInstance().getSdkVersionName();
        userAgent += " AlveNixVersionCode/" + AlveNixConfigManager.getInstance().getSdkVersionCode();
        webView.getSettings().setUserAgentString(userAgent);
    }

    public static String getPolarisOriginUrl(Uri uri) {
        if (uri == null) return null;
        try {
            String originUrl = uri.getQueryParameter("url");
            // A missing url parameter makes URLDecoder.decode throw on null, and an opaque URI
            // makes getQueryParameter throw; either way the catch returns the whole link
            // unchanged.
            return URLDecoder.decode(originUrl);
        } catch (Exception e) {
            e.printStackTrace();
            return uri.toString();
        }
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        return url.startsWith("http://") || url.startsWith("https://");
    }

    public static boolean isIntentUrl(String url) {

        if (TextUtils.isEmpty(url)) return false;

        Uri uri = Uri.parse(url);

        String scheme = uri.getScheme();
        if (!"intent".equals(scheme)) return false;

        String host = uri.getHost();
        if (host == null || host.isEmpty()) return false;

        return true;
    }

    public static boolean isAlveNixUrl(String url){
        try {
            if (TextUtils.isEmpty(url)) return false;
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            boolean isInner = isSelfScheme(scheme);
            String host = uri.getHost();
            return isInner && "polaris".equals(host);
        } catch (Throwable e) {

        }
        return false;
    }

    public static boolean isSelfScheme(String scheme) {
        if (TextUtils.isEmpty(scheme)) return false;

        // 通用scheme
        if ("sslocal".equals(scheme)) return true;

        // App schemes are the prefix followed by the configured app id, so with id 1234 both
        // snssdk1234 and polaris1234 match.
        if (scheme.equals("snssdk" + AlveNixConfigManager.getInstance().getAppId())) return true;

        if (scheme.equals("polaris" + AlveNixConfigManager.getInstance().getAppId())) return true;

        if ("intent".equals(scheme)) return true; // 默认支持intent

        return false;
    }

    public static void loadWebViewUrl(String url, WebView webView) {
        loadWebViewUrl(url, webView, null, true);
    }

    public static boolean optBoolean(String boolNum) {
        if (TextUtils.isEmpty(boolNum)) return false;
        // Only the exact string 1 is true; true or 2 give false.
        return "1".equals(boolNum);
    }

    public static String replaceOriginUrl(String url, String originUrl) {

        if (TextUtils.isEmpty(url)) return url;

        // 先从旧url取出所有参数
        Uri oldUri = Uri.parse(url);
        // Each name appears once here, and getQueryParameter returns only its first value, so a
        // repeated parameter keeps just its first value.
        Set<String> paramNames = oldUri.getQueryParameterNames();

        // 清除所有参数
        Uri.Builder newUriBuilder = oldUri.buildUpon().clearQuery();

        for (String paramName : paramNames) {
            if (paramName.equals("url") || paramName.equals("fallback")) {
                if (!TextUtils.isEmpty(originUrl)) {
                    // Both url and fallback receive originUrl, encoded here and then encoded again
                    // by the builder, so a reader that decodes twice, as getPolarisOriginUrl does,
                    // gets originUrl back; an empty originUrl drops both parameters.
                    newUriBuilder.appendQueryParameter(paramName, URLEncoder.encode(originUrl));
                }
            } else {
                String paramValue = oldUri.getQueryParameter(paramName);
                newUriBuilder.appendQueryParameter(paramName, paramValue);
            }
        }
        return newUriBuilder.build().toString();
    }

    public static void loadWebViewUrl(String url, WebView webView, String referer, boolean setDefaultReferer) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }

        boolean isHttpUrl = UriUtils.isHttpUrl(url);
        // The default Referer applies only to http(s) URLs when no referer is given; for other
        // schemes even an explicit referer is discarded.
        if (isHttpUrl && setDefaultReferer && TextUtils.isEmpty(referer))
            referer = Constants.http_refer;

        if (!isHttpUrl) {
            referer = null;
        }
        HashMap<String, String> extraHeaders = new HashMap<>();
        if (!TextUtils.isEmpty(referer)) {
            extraHeaders.put("Referer", referer);
        }
        loadWebViewUrl(url, webView, extraHeaders);
    }

    /**
     * 加载WebView url
     * @param url url
     * @param webView webview
     * @param extraHeaders 额外的header
     */
    public static void loadWebViewUrl(String url, WebView webView, HashMap<String, String> extraHeaders) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }

        if (extraHeaders == null || extraHeaders.isEmpty()) {
            LoadUrlUtils.loadUrl(webView, url, null);
        } else {
            LoadUrlUtils.loadUrl(webView, url, extraHeaders);
        }
    }
}
