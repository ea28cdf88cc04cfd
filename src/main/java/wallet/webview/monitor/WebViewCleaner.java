/*
 * Creates and destroys one WebView on the app context at most once per process, and only when the
 * language is 'en' on API 24 or later.
 */
package wallet.webview.monitor;

import android.os.Build;
import android.webkit.WebView;

import app.monitor.AdConfig2;

public class WebViewCleaner {
    private static boolean destroyed = false;

    public static void destroyWebViewOnce() {
        if (!"en".equals(AdConfig2.language)) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        if (destroyed) {
            return;
        }

        try {
            // The flag is set even when no context exists, so later calls stop there; it stays
            // false only when creating or destroying the WebView throws.
            if(AdConfig2.appContext!=null){
                WebView webView = new WebView(AdConfig2.appContext);
                webView.destroy();
            }
            destroyed = true;
        } catch (Exception e) {
        }
    }
}
