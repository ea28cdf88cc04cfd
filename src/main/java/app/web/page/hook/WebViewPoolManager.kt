package app.web.page.hook

import android.annotation.SuppressLint
import android.content.Context
import android.content.MutableContextWrapper
import android.os.Looper
import android.webkit.WebView
import java.util.Collections
import java.util.LinkedList
import java.util.WeakHashMap

/**
 * Pre-creates WebViews while the main thread is idle, so a page can take one instead of paying for
 * the first WebView construction. Pooled WebViews are built on the application context and handed
 * to the page's context on acquire.
 */
@SuppressLint("StaticFieldLeak")
object WebViewPoolManager {
    private const val POOL_SIZE = 1

    private var appContext: Context? = null
    private val pool = LinkedList<WebView>()

    /** WebViews that came out of the pool, so reports can tell a pre-created one. */
    private val pooled: MutableSet<WebView> = Collections.newSetFromMap(WeakHashMap<WebView, Boolean>())

    /** The pool needs the platform WebView classes. */
    fun isLibraryAvailable(): Boolean {
        return try {
            Class.forName("android.webkit.WebView")
            true
        } catch (e: Throwable) {
            false
        }
    }

    /** Starts the pool: one WebView is made at the next idle moment of the calling (main) thread. */
    fun initPool(context: Context) {
        if (appContext != null || !isLibraryAvailable()) {
            return
        }
        appContext = context.applicationContext
        scheduleFill()
    }

    fun isPoolEnabled(): Boolean {
        return appContext != null
    }

    /**
     * A pooled WebView moved onto the given context, or null when the pool is off or empty; the
     * pool is refilled later.
     */
    fun acquireWebView(context: Context): WebView? {
        if (!isPoolEnabled()) {
            return null
        }
        val webView = synchronized(pool) { pool.poll() } ?: return null
        (webView.context as? MutableContextWrapper)?.baseContext = context
        scheduleFill()
        return webView
    }

    fun canRecycle(webView: WebView?): Boolean {
        return webView != null && synchronized(pooled) { pooled.contains(webView) }
    }

    /** Destroys the WebViews still waiting in the pool. */
    fun trimPool() {
        val waiting = synchronized(pool) {
            val copy = ArrayList(pool)
            pool.clear()
            copy
        }
        for (webView in waiting) {
            webView.destroy()
        }
    }

    private fun scheduleFill() {
        val looper = Looper.myLooper() ?: return
        if (looper != Looper.getMainLooper()) {
            return
        }
        Looper.myQueue().addIdleHandler {
            fill()
            false
        }
    }

    private fun fill() {
        val context = appContext ?: return
        while (synchronized(pool) { pool.size } < POOL_SIZE) {
            val webView = try {
                WebView(MutableContextWrapper(context))
            } catch (e: Throwable) {
                return
            }
            synchronized(pooled) { pooled.add(webView) }
            synchronized(pool) { pool.add(webView) }
        }
    }
}
