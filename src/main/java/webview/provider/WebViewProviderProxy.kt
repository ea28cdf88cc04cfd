/*
 * Forwards every pool call to one WebViewPoolImpl created by ensureDelegate. Before ensureDelegate
 * runs, each call does nothing: lookups give null and release gives false. setListener and
 * register return the proxy itself, so chained calls keep going through the proxy.
 */
package webview.provider

import android.webkit.WebView
import app.webview.cache.api.PoolStatsListener
import app.webview.cache.api.WebViewPool
import app.webview.cache.impl.WebViewPoolImpl
import app.web.webx.pool.model.WebViewInfo

object WebViewProviderProxy : WebViewPool {
    private var delegate: WebViewPool? = null

    override fun setListener(callback: PoolStatsListener?): app.webview.cache.api.WebViewPool {
        delegate?.setListener(callback)
        return this
    }

    override fun peek(type: String?, index: Int): WebView? {
        return delegate?.peek(type, index)
    }

    override fun acquire(context: android.content.Context?, type: String?): WebView? {
        return delegate?.acquire(context, type)
    }

    override fun register(type: String?, info: WebViewInfo?): app.webview.cache.api.WebViewPool {
        delegate?.register(type, info)
        return this
    }

    override fun resize(type: String?, cacheSize: Int) {
        delegate?.resize(type, cacheSize)
    }

    override fun release(type: String?, webView: WebView?, resize: Boolean): Boolean {
        // With no delegate, release reports false.
        return delegate?.release(type, webView, resize) ?: false
    }

    /**
     * Only the first call creates the pool, so the context from that call is kept and later
     * contexts are ignored.
     */
    fun ensureDelegate(context: android.content.Context?): app.webview.cache.api.WebViewPool {
        if (delegate == null) {
            delegate = WebViewPoolImpl(context)
        }
        return this
    }
}
