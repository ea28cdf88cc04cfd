package com.bytedance.ug.sdk.luckycat.impl.browser.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The WebView task pages run in: JavaScript and DOM storage on, as the page's bridge needs.
 */
public class LuckyCatWebView extends WebView {
    @SuppressLint("SetJavaScriptEnabled")
    public LuckyCatWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }
}
