/*
 * Stand-in for the byte bridge's web entry (com.bytedance.sdk.bytebridge.web.conduct.JsBridge,
 * can't be had): sends a named event with its JSON data into a page, where it arrives as a DOM
 * CustomEvent of that name on window (data in event.detail). Sending happens on the main thread;
 * the result callback hears status 0 and the script's value, or -1 and the error. Pages call
 * native methods through window.JSBridge.call(name, paramsJson, callbackId) once the WebView's
 * method table is added (addInterceptor) and the entry object delegated.
 */
package com.bytedance.sdk.bytebridge.web.conduct;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.bytedance.sdk.bytebridge.base.BridgeRegistry;
import com.bytedance.sdk.bytebridge.base.context.IBridgeView;
import com.bytedance.sdk.bytebridge.base.dynamic.JsCallInterceptor;
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult;
import com.bytedance.sdk.bytebridge.web.context.webview.NativeWebView;
import com.bytedance.sdk.bytebridge.web.context.webview.WebBridgeContext;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class JsBridge {
    public static final int STATUS_OK = 0;
    public static final int STATUS_FAILED = -1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static final String ENTRY_NAME = "JSBridge";

    /** Event names a page may hear, with their privilege. */
    private static final Map<String, String> EVENTS = new ConcurrentHashMap<>();

    private JsBridge() {
    }

    /** Binds a method table to the WebView (one per WebView; a later one replaces it). */
    public static void addInterceptor(WebView webView, JsCallInterceptor interceptor) {
        IBridgeView old = findView(webView);
        if (old != null) {
            BridgeRegistry.d.remove(old);
        }
        BridgeRegistry.d.put(new NativeWebView(webView), interceptor);
    }

    /** Exposes the call entry to the page as window.JSBridge. */
    public static void delegateJavaScriptInterface(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsCallEntry(webView), ENTRY_NAME);
    }

    public static void registerEvent(String event, String privilege) {
        EVENTS.put(event, privilege);
    }

    public static boolean isEventRegistered(String event) {
        return EVENTS.containsKey(event);
    }

    /** Drops the methods bound to the WebView and its page entry. */
    public static void unregisterBridgeModule(WebView webView) {
        IBridgeView view = findView(webView);
        if (view != null) {
            JsCallInterceptor interceptor = BridgeRegistry.d.get(view);
            if (interceptor != null) {
                interceptor.clear();
            }
        }
        webView.removeJavascriptInterface(ENTRY_NAME);
    }

    /** Runs a page call on the WebView's method table; null when no table is bound. */
    public static BridgeSyncResult call(WebView webView, String name, JSONObject params, String callbackId) {
        IBridgeView view = findView(webView);
        JsCallInterceptor interceptor = view == null ? null : BridgeRegistry.d.get(view);
        if (interceptor == null) {
            return null;
        }
        return interceptor.call(new WebBridgeContext(webView, name, params, callbackId));
    }

    private static IBridgeView findView(WebView webView) {
        for (IBridgeView view : BridgeRegistry.d.keySet()) {
            if (view instanceof NativeWebView && ((NativeWebView) view).getNativeWebView() == webView) {
                return view;
            }
        }
        return null;
    }

    public static void sendEvent(String event, JSONObject data, WebView webView) {
        sendEvent(event, data, webView, null);
    }

    public static void sendEvent(final String event, final JSONObject data, final WebView webView,
                                 final IJsLoadUrlResult result) {
        if (webView == null || event == null) {
            if (result != null) {
                result.loadUrlResult(STATUS_FAILED, "no page");
            }
            return;
        }
        final String script = eventScript(event, data);
        Runnable send = () -> {
            try {
                webView.evaluateJavascript(script, value -> {
                    if (result != null) {
                        result.loadUrlResult(STATUS_OK, value == null ? "" : value);
                    }
                });
            } catch (Throwable e) {
                if (result != null) {
                    result.loadUrlResult(STATUS_FAILED, String.valueOf(e.getMessage()));
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            send.run();
        } else {
            MAIN.post(send);
        }
    }

    /** The script that raises the event in the page; names and data are quoted as JSON. */
    static String eventScript(String event, JSONObject data) {
        String name = JSONObject.quote(event);
        String detail = data == null ? "{}" : data.toString();
        return "(function(){window.dispatchEvent(new CustomEvent(" + name + ",{detail:" + detail
                + "}));return true;})()";
    }
}
