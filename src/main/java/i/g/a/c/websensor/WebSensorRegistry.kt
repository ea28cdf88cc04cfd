/*
 * Keeps one orientation listener per live WebView and stops any earlier listener before a new one
 * starts.
 */
package i.g.a.c.websensor

import android.content.Context
import android.webkit.WebView
import java.lang.ref.WeakReference

object WebSensorRegistry {
    private val mMap = HashMap<WeakReference<WebView>, WebSensorListener>()

    fun removeWebView(webview: WebView) {
        removeRef(WeakReference(webview))
    }

    fun removeRef(webviewRef: WeakReference<WebView>) {
        // Keys are matched by comparing their referents, not the references themselves. Matches
        // are collected first, then removed. A reference that has already been cleared matches
        // every cleared key.
        mMap.keys.filter {
            it.get() === webviewRef.get()
        }.forEach {
            mMap.get(it)?.stop()
            mMap.remove(it)
        }
    }

    fun start(webviewRef: WeakReference<WebView>, context: Context, interval: Int) {
        removeRef(webviewRef)
        mMap[webviewRef] = WebSensorListener(webviewRef).apply {
            start(context, interval)
        }
    }

}
