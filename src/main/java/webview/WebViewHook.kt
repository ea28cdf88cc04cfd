/*
 * Contract that WebViewHooks calls for page starts and URL overrides.
 */
package webview

import android.graphics.Bitmap
import android.webkit.WebView

interface WebViewHook {
    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)
    fun shouldOverrideUrl(view: WebView, url: String): Boolean
}
