/*
 * Passes WebView events to the registered hooks in list order, and does nothing while the registry
 * is disabled. Every hook hears page starts, but URL overrides stop at the first hook that returns
 * true.
 */
package webview

import android.graphics.Bitmap
import android.webkit.WebView

object WebViewHooks {

    @JvmStatic
    fun dispatchPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        if (!WebViewHookRegistry.isEnabled) return
        for (hook in WebViewHookRegistry.hooks) {
            hook.onPageStarted(view, url, favicon)
        }
    }

    // The first hook that handles the URL wins; later hooks are not asked.
    @JvmStatic
    fun dispatchShouldOverrideUrl(view: WebView, url: String): Boolean {
        if (!WebViewHookRegistry.isEnabled) return false
        for (hook in WebViewHookRegistry.hooks) {
            if (hook.shouldOverrideUrl(view, url)) {
                return true
            }
        }
        return false
    }
}
