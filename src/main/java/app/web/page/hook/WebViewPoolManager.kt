package app.web.page.hook

import android.content.Context
import android.content.MutableContextWrapper
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import ads.manager.AlveNixConfigManager
import com.bytedance.ug.sdk.alvenix.utils.Logger
import java.util.Collections
import java.util.LinkedList
import java.util.WeakHashMap

/**
 * Pool of pre-created WebViews for the reward SDK's pages. The pool is filled after [initPool] when
 * the host's webview config asks for pre-creation; a page takes one with [acquireWebView] and falls
 * back to a new WebView when the pool is off or empty. Pooled WebViews are built on a
 * [MutableContextWrapper], so the page's context is swapped in when one is handed out.
 */
object WebViewPoolManager {
    private const val TAG = "WebViewPoolManager"
    private const val POOL_SIZE = 1

    private val idle = LinkedList<WebView>()
    /** Every WebView this pool created, so reporters can tell a pooled one from a fresh one. */
    private val created: MutableSet<WebView> = Collections.newSetFromMap(WeakHashMap())
    private var appContext: Context? = null

    /** The pool is this class itself, so it is always there to use. */
    fun isLibraryAvailable(): Boolean = true

    fun isPoolEnabled(): Boolean =
        appContext != null && AlveNixConfigManager.getInstance().isWebviewPrecreateEnabled

    fun initPool(context: Context) {
        appContext = context.applicationContext
        fill()
    }

    fun acquireWebView(context: Context): WebView? {
        if (!isPoolEnabled()) return null
        val webView = synchronized(idle) { idle.poll() } ?: return null
        (webView.context as? MutableContextWrapper)?.baseContext = context
        Logger.d(TAG, "acquire pooled webview, left = ${idle.size}")
        fill()
        return webView
    }

    fun canRecycle(webView: WebView?): Boolean = webView != null && synchronized(created) { webView in created }

    /** Drops idle WebViews over the pool's size, then refills it to its size. */
    fun trimPool() {
        synchronized(idle) {
            while (idle.size > POOL_SIZE) {
                idle.removeLast().destroy()
            }
        }
        fill()
    }

    private fun fill() {
        val context = appContext ?: return
        if (!isPoolEnabled()) return
        // WebViews must be built on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { fill() }
            return
        }
        synchronized(idle) {
            while (idle.size < POOL_SIZE) {
                val webView = WebView(MutableContextWrapper(context))
                synchronized(created) { created.add(webView) }
                idle.add(webView)
            }
        }
    }
}
