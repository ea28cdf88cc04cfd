/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) observer: the host's callbacks
 * for one cashier session (the pay result, events, monitor entries, the cashier's web view).
 */
package com.android.ttcjpaysdk.ttcjpayapi;

import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public interface TTCJPayObserver {
    void onPayCallback(TTCJPayResult result);

    void onEvent(String eventName, Map<String, String> params);

    void onMonitor(String name, int code, JSONObject params);

    void onWebViewInit(WeakReference<WebView> webView);
}
