/*
 * Loads content into a WebView, choosing once, when the class loads, between a plain
 * implementation and one for KitKat and later that runs javascript: URLs through
 * evaluateJavascript. Both implementations return early on a null WebView and swallow any
 * Throwable, so failed loads are silent.
 */
package com.bytedance.ug.sdk.alvenix.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebView;

import java.util.Map;

public class LoadUrlUtils {
    public static BaseImpl IMPL;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            IMPL = new KitKatImpl();
        } else {
            IMPL = new BaseImpl();
        }
    }

    public static void loadLocal(WebView webView, String url) {
        webView.loadUrl("file:///" + url);
    }

    public static void loadData(WebView webView, String html) {
        webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
    }

    public static void loadUrl(WebView view, String url, Map<String, String> headers) {
        IMPL.loadUrl(view, url, headers);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static class KitKatImpl extends BaseImpl {
        private KitKatImpl() {
            super();
        }

        @Override
        public void loadUrl(WebView view, String url, Map<String, String> headers) {
            if (view == null) return;

            boolean jsCalled = false;
            // evaluateJavascript is tried only for javascript: URLs; if it throws, jsCalled stays
            // false and the URL falls through to loadUrl below.
            if (url != null && url.startsWith("javascript:")) {
                try {
                    view.evaluateJavascript(url, null);
                    jsCalled = true;
                } catch (Throwable t) {
                }
            }

            if (!jsCalled) {
                try {
                    // Headers are passed only when there is at least one entry; otherwise the
                    // plain overload is used.
                    if (headers != null && !headers.isEmpty()) {
                        view.loadUrl(url, headers);
                    } else {
                        view.loadUrl(url);
                    }
                } catch (Throwable t) {
                    // do nothing
                }
            }
        }
    }

    public static class BaseImpl {
        private BaseImpl() {
        }

        public void loadUrl(WebView view, String url, Map<String, String> headers) {
            if (view == null) return;

            try {
                if (headers != null && !headers.isEmpty()) {
                    view.loadUrl(url, headers);
                } else {
                    view.loadUrl(url);
                }
            } catch (Throwable t) {
                // do nothing
            }
        }
    }
}
