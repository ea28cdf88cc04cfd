/*
 * Stand-in for the byte bridge's WebView handle (com.bytedance.sdk.bytebridge, can't be had): an
 * IBridgeView for one android.webkit.WebView.
 */
package com.bytedance.sdk.bytebridge.web.context.webview;

import android.webkit.WebView;

import com.bytedance.sdk.bytebridge.base.context.IBridgeView;

public class NativeWebView implements IBridgeView {
    private final WebView webView;

    public NativeWebView(WebView webView) {
        this.webView = webView;
    }

    public WebView getNativeWebView() {
        return webView;
    }

    /** Two handles are the same view when they hold the same WebView. */
    @Override
    public boolean equals(Object o) {
        return o instanceof NativeWebView && ((NativeWebView) o).webView == webView;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(webView);
    }
}
