/*
 * Stand-in for the byte bridge's page entry (com.bytedance.sdk.bytebridge, can't be had): the object a
 * page reaches as window.JSBridge; call(name, paramsJson, callbackId) runs the method bound to this
 * WebView and returns the answer when it came at once.
 */
package com.bytedance.sdk.bytebridge.web.conduct;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCallEntry {
    private final WebView webView;

    JsCallEntry(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public String call(String name, String params, String callbackId) {
        JSONObject json;
        try {
            json = params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        BridgeSyncResult result = JsBridge.call(webView, name, json, callbackId);
        return result == null ? "" : result.toString();
    }
}
