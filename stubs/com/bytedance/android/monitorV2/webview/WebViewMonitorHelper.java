/*
 * Stand-in for the WebView monitoring SDK's helper (com.bytedance.android.monitorV2, can't be had):
 * WebViews of the configured classes are monitored; each page event of one (created, load, start,
 * progress, finish, errors, back, reload, attach, destroy) is reported to the log under the
 * config's bid, with the page's URL; other WebViews are left alone.
 */
package com.bytedance.android.monitorV2.webview;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebViewMonitorHelper {
    private static final String TAG = "WebViewMonitor";
    private static final WebViewMonitorHelper INSTANCE = new WebViewMonitorHelper();

    private final List<Config> configs = new ArrayList<>();

    public static WebViewMonitorHelper getInstance() {
        return INSTANCE;
    }

    /** Which WebView classes a bid monitors. */
    public static class Config {
        private final List<String> classNames = new ArrayList<>();
        private String bid = "";

        public void setWebViewClasses(String[] names) {
            classNames.clear();
            if (names != null) {
                classNames.addAll(Arrays.asList(names));
            }
        }

        public void setBid(String bid) {
            this.bid = bid == null ? "" : bid;
        }
    }

    public Config buildConfig() {
        return new Config();
    }

    public synchronized void addConfig(Config config) {
        if (config != null) {
            configs.add(config);
        }
    }

    private synchronized String bidOf(WebView webView) {
        if (webView == null) {
            return null;
        }
        String name = webView.getClass().getName();
        for (Config config : configs) {
            if (config.classNames.contains(name)) {
                return config.bid;
            }
        }
        return null;
    }

    private void report(WebView webView, String event, String url, String detail) {
        String bid = bidOf(webView);
        if (bid != null) {
            Log.i(TAG, bid + " " + event + " url=" + (url == null ? "" : url) + (detail == null ? "" : " " + detail));
        }
    }

    private static String urlOf(WebView webView) {
        try {
            return webView.getUrl();
        } catch (Throwable t) {
            return null;
        }
    }

    public void handleViewCreate(WebView webView) {
        report(webView, "create", null, null);
    }

    public void onProgressChanged(WebView webView, int progress) {
        report(webView, "progress", urlOf(webView), "progress=" + progress);
    }

    public void handleRequestError(WebView webView, int errorCode, String description, String failingUrl) {
        report(webView, "error", failingUrl, "code=" + errorCode + " " + description);
    }

    public void handleRequestError(WebView webView, WebResourceRequest request, WebResourceError error) {
        report(webView, "error", request == null ? null : String.valueOf(request.getUrl()),
                error == null ? null : "code=" + error.getErrorCode() + " " + error.getDescription());
    }

    public void handleRequestHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response) {
        report(webView, "http_error", request == null ? null : String.valueOf(request.getUrl()),
                response == null ? null : "status=" + response.getStatusCode());
    }

    public void onPageFinished(WebView webView, String url) {
        report(webView, "finish", url, null);
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        report(webView, "start", url, null);
    }

    public void goBack(WebView webView) {
        report(webView, "go_back", urlOf(webView), null);
    }

    public void onLoadUrl(WebView webView, String url) {
        report(webView, "load", url, null);
    }

    public void reload(WebView webView) {
        report(webView, "reload", urlOf(webView), null);
    }

    public void destroy(WebView webView) {
        report(webView, "destroy", urlOf(webView), null);
    }

    public void onAttachedToWindow(WebView webView) {
        report(webView, "attach", urlOf(webView), null);
    }
}
