/*
 * Stand-in for the byte bridge's web entry (com.bytedance.sdk.bytebridge.web.conduct.JsBridge,
 * can't be had): sends a named event with its JSON data into a page, where it arrives as a DOM
 * CustomEvent of that name on window (data in event.detail). Sending happens on the main thread;
 * the result callback hears status 0 and the script's value, or -1 and the error.
 */
package com.bytedance.sdk.bytebridge.web.conduct;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

public final class JsBridge {
    public static final int STATUS_OK = 0;
    public static final int STATUS_FAILED = -1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private JsBridge() {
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
