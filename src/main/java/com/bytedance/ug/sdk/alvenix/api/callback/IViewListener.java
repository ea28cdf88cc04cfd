/*
 * Contract for a WebView page host: it answers whether close and back presses are intercepted,
 * receives progress, page state, error and page start and finish events, and can recover, reload
 * for a LoadReason and hand back its WebView.
 */
package com.bytedance.ug.sdk.alvenix.api.callback;

import android.webkit.WebView;

import app.web.page.hook.LoadReason;

public interface IViewListener {

    boolean interceptClose();

    boolean onBackPressIntercept();

    void updateProgress(WebView webView, int progress);

    void updatePageState(boolean success, long time);

    void showErrorView(WebView webView, int errorCode);

    void recoveryWebView();

    void dismissLoading(String text);

    void loadUrl(LoadReason reason);

    WebView getWebview();

    void onWebViewPageFinished(WebView webView, String url);

    void onWebviewHtmlFinished(WebView webview);

    void onWebViewPageStarted(WebView webView, String url);
}
