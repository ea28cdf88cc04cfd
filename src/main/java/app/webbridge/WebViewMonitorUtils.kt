/*
 * Forwards WebView lifecycle and error events to the WebViewMonitorHelper singleton. Every call is
 * wrapped so that any Throwable from the monitor is swallowed and never reaches the WebView code.
 * initConfig registers which classes are monitored. Each other method passes its arguments
 * unchanged to the helper method of matching purpose.
 */
package app.webbridge

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import com.android.ttcjpaysdk.base.h5.CJPayWebView
import com.bytedance.android.monitorV2.webview.WebViewMonitorHelper

object WebViewMonitorUtils {
    @JvmStatic
    fun initConfig() {
        try {
            // Registers monitoring for CJPayWebView only, under the bid "galtanor_webview"; should
            // run before the views below report events.
            val config = WebViewMonitorHelper.getInstance().buildConfig()
            config.setWebViewClasses(arrayOf(CJPayWebView::class.java.name))
            config.setBid("galtanor_webview")
            WebViewMonitorHelper.getInstance().addConfig(config)
        } catch (ignored: Throwable) {

        }
    }

    /**
     * Passes a newly created WebView to the helper; as with every method here, any failure is
     * dropped silently.
     */
    @JvmStatic
    fun onViewCreate(webView: WebView?) {
        try {
            WebViewMonitorHelper.getInstance().handleViewCreate(webView)
        } catch (ignored: Throwable) {

        }
    }

    @JvmStatic
    fun onProgressChanged(webView: WebView?, newProgress: Int) {
        try {
            WebViewMonitorHelper.getInstance().onProgressChanged(webView, newProgress)
        } catch (ignored: Throwable) {

        }
    }

    /**
     * Reports a failure in the form that carries an error code, a description and the failing URL.
     */
    @JvmStatic
    fun onRequestError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        try {
            WebViewMonitorHelper.getInstance().handleRequestError(webView, errorCode, description, failingUrl)
        } catch (ignored: Throwable) {

        }
    }

    /**
     * Reports a failure through the handleRequestError overload that takes the request and the
     * WebResourceError objects.
     */
    @JvmStatic
    fun onResourceError(webView: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        try {
            WebViewMonitorHelper.getInstance().handleRequestError(webView, request, error)
        } catch (ignored: Throwable) {

        }
    }

    /**
     * Reports an HTTP error response for a request and passes the response object through.
     */
    @JvmStatic
    fun onHttpError(webView: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        try {
            WebViewMonitorHelper.getInstance().handleRequestHttpError(webView, request, errorResponse)
        } catch (ignored: Throwable) {

        }
    }

    @JvmStatic
    fun onPageFinished(webView: WebView?, url: String?) {
        try {
            WebViewMonitorHelper.getInstance().onPageFinished(webView, url)
        } catch (ignored: Throwable) {

        }
    }

    /**
     * The bitmap argument is passed through as received and may be null.
     */
    @JvmStatic
    fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
        try {
            WebViewMonitorHelper.getInstance().onPageStarted(webView, url, bitmap)
        } catch (ignored: Throwable) {

        }
    }

    @JvmStatic
    fun goBack(webView: WebView?) {
        try {
            WebViewMonitorHelper.getInstance().goBack(webView)
        } catch (ignored: Throwable) {

        }
    }

    /**
     * Passes the URL as given, without checking or changing it.
     */
    @JvmStatic
    fun onLoadUrl(webView: WebView?, url: String?) {
        try {
            WebViewMonitorHelper.getInstance().onLoadUrl(webView, url)
        } catch (ignored: Throwable) {

        }
    }

    @JvmStatic
    fun reload(webView: WebView?) {
        try {
            WebViewMonitorHelper.getInstance().reload(webView)
        } catch (ignored: Throwable) {

        }
    }

    /**
     * Forwards teardown of the WebView; like the others, any exception is dropped, so a failure
     * here leaves no trace.
     */
    @JvmStatic
    fun destroy(webView: WebView?) {
        try {
            WebViewMonitorHelper.getInstance().destroy(webView)
        } catch (ignored: Throwable) {

        }
    }

    @JvmStatic
    fun onAttachedToWindow(webView: WebView?) {
        try {
            WebViewMonitorHelper.getInstance().onAttachedToWindow(webView)
        } catch (ignored: Throwable) {

        }
    }
}
