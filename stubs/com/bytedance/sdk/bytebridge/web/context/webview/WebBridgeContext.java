/*
 * Stand-in for the byte bridge's WebView call context (com.bytedance.sdk.bytebridge, can't be had):
 * a call from a page; its answer is passed back into the page as
 * window.JSBridge.onCallback(callbackId, result) when the page gave a callback id.
 */
package com.bytedance.sdk.bytebridge.web.context.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.bytedance.sdk.bytebridge.base.context.AbsBridgeContext;
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult;

import org.json.JSONObject;

public class WebBridgeContext extends AbsBridgeContext {
    private final WebView webView;
    private final String callbackId;

    public WebBridgeContext(WebView webView, String name, JSONObject params, String callbackId) {
        super(name, params, new NativeWebView(webView));
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public String getCallbackId() {
        return callbackId;
    }

    @Override
    protected void callback(BridgeSyncResult result) {
        if (webView == null || callbackId == null || callbackId.isEmpty()) {
            return;
        }
        final String script = "window.JSBridge&&window.JSBridge.onCallback&&window.JSBridge.onCallback("
                + JSONObject.quote(callbackId) + "," + result.getData() + ")";
        Runnable run = () -> webView.evaluateJavascript(script, null);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }
}
