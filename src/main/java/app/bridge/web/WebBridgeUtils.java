/*
 * Unregisters the bridge view that wraps a given Android WebView by scanning BridgeRegistry.d for
 * a NativeWebView around that exact instance and removing that key.
 */
package app.bridge.web;

import android.webkit.WebView;

import com.bytedance.sdk.bytebridge.base.BridgeRegistry;
import com.bytedance.sdk.bytebridge.base.context.IBridgeView;
import com.bytedance.sdk.bytebridge.web.context.webview.NativeWebView;

public class WebBridgeUtils {
    /**
     * 从 BridgeRegistry 中移除绑定了该 webView 的 IBridgeView
     */
    public static void unbindWebView(WebView webview) {
        IBridgeView view = null;
        // Matches by reference identity on the wrapped WebView; the first match wins, and if none
        // is found nothing is removed.
        for (IBridgeView bridgeView : BridgeRegistry.d.keySet()) {
            if (bridgeView instanceof NativeWebView && ((NativeWebView) bridgeView).getNativeWebView() == webview) {
                view = bridgeView;
                break;
            }
        }
        if (null != view) {
            BridgeRegistry.d.remove(view);
        }
    }
}
