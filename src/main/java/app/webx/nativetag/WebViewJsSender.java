/*
 * Implements JsSender by handing the WebView, the stored name and the payload to
 * JsBridge2.invokeCallback; WebBridge passes a callback id as that name.
 */
package app.webx.nativetag;

import android.webkit.WebView;

import app.device.util.JsBridge2;

import org.json.JSONObject;

public class WebViewJsSender implements JsSender {

    public static final String JS_OBJECT_NAME = "window.NativeComponentsBridge";

    public final WebView webView;
    public final String objectName;

    public WebViewJsSender(WebView webView, String objectName) {
        this.webView = webView;
        this.objectName = objectName;
    }

    @Override
    public void send(JSONObject params) {
        JsBridge2.invokeCallback(webView, objectName, params);
    }
}
