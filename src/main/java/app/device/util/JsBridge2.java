package app.device.util;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Calls back into a page: objectName.invokeCallback(params) runs in the web view, on the main
 * thread, when the page defines it.
 */
public class JsBridge2 {

    public static void invokeCallback(final WebView webView, final String objectName, final JSONObject params) {
        if (webView == null || objectName == null) {
            return;
        }
        final String script = "(function(){var o=" + objectName + ";if(o&&o.invokeCallback){o.invokeCallback("
                + (params == null ? "{}" : params.toString()) + ");}})()";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(script, null));
        }
    }

    /**
     * Tells the page about an event of one native tag: a "nativeTagEvent" DOM event on window whose
     * detail holds the tag's id, the event name and its data.
     */
    public static void sendEvent(final WebView webView, int componentId, String eventName, JSONObject data) {
        if (webView == null || eventName == null) {
            return;
        }
        JSONObject detail = new JSONObject();
        try {
            detail.put("id", componentId);
            detail.put("event", eventName);
            detail.put("data", data == null ? new JSONObject() : data);
        } catch (org.json.JSONException ignored) {
            return;
        }
        final String script = "window.dispatchEvent(new CustomEvent('nativeTagEvent',{detail:" + detail + "}))";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(script, null));
        }
    }
}
