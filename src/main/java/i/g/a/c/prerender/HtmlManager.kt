/*
 * Preloads HTML pages off the calling thread and serves them back to a WebView from memory. In the
 * main process only, triggerPreload starts a PreloadTask right away, or later once the html
 * preload setting turns on. The task stores the fetched HTML under a key built from the URL path.
 * interceptRequest then answers task-page URLs from that map.
 */
package i.g.a.c.prerender

import android.net.Uri
import android.webkit.WebResourceResponse
import ads.manager.AlveNixConfigManager
import app.task.TaskExecutor
import ads.utils.ProcessUtils.ProcessNameResolver
import app.adcache.SettingsListener
import app.adcache.SettingsManager
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.UrlUtils
import java.io.ByteArrayInputStream
import java.util.concurrent.ConcurrentHashMap

object HtmlManager {
    /**
     * Maps a path-derived key to its HTML. It is concurrent because PreloadTask writes to it from
     * executor threads, while interceptRequest may read it from another thread.
     */
    private val pageCache = ConcurrentHashMap<String, String>()

    private const val TAG = "HtmlManager"

    private fun toCacheKey(url: String): String {
        val path = Uri.parse(url).path
        return path?.replace('/', '-') ?: ""
    }

    private fun isPreloadMarked(html: String?): Boolean {
        return !html.isNullOrBlank() &&
                html.contains("_alvenix_preload_success")
    }

    fun triggerPreload(url: String) {
        Logger.d(TAG, "trigger html preload")
        val manager = AlveNixConfigManager.getInstance()
        // main process only
        val main = ProcessNameResolver.isCurrentProcess(manager.context)
        if (!main) {
            Logger.d(TAG, "skip preload, not main process")
            return
        }

        if (SettingsManager.isHtmlPreloadEnabled()) {
            preloadNow(url)
        } else {
            // The listener waits for a later settings update. Each call made while the setting is
            // off registers its own listener.
            SettingsManager.addListener(PreloadOnReady(url))
        }
    }

    fun preloadNow(url: String) {
        TaskExecutor.execute(PreloadTask(url))
    }

    fun interceptRequest(url: String): WebResourceResponse? {
        if (UrlUtils.isTaskPageUrl(url)) {
            // Blank cached HTML counts as a miss. On a miss, or for a non-task URL, returning null
            // lets the WebView fetch the page normally.
            val cacheHtml = pageCache[toCacheKey(url)]?.takeIf { it.isNotBlank() }
            if (cacheHtml != null) {
                return WebResourceResponse(
                    "text/html",
                    "UTF-8",
                    ByteArrayInputStream(cacheHtml.toByteArray(Charsets.UTF_8))
                )
            }
        }

        return null
    }

    class PreloadOnReady(private val url: String) : SettingsListener {
        override fun onUpdate() {
            if (SettingsManager.isHtmlPreloadEnabled()) {
                preloadNow(url)
                // The listener is removed only after it fires, so it stays registered for as long
                // as the setting remains off.
                SettingsManager.removeListener(this)
            }
        }
    }

    class PreloadTask(private val url: String) : Runnable {
        override fun run() {
            try {
                val params = HashMap<String, String>()
                params.put("is_preload", "1")
                var finalUrl = UrlUtils.appendParams(url, params)
                val manager = AlveNixConfigManager.getInstance()
                val resp = manager.getRequestSimple(1048576, finalUrl)
                val html = resp?.content
                // HTML without the preload marker is dropped, so interceptRequest never serves it.
                if (html != null && isPreloadMarked(html)) {
                    Logger.d(TAG, "preload success")
                    pageCache.put(toCacheKey(url), html)
                } else {
                    Logger.d(TAG, "preload fail, html invalid")
                }
            } catch (e: Exception) {
                Logger.w(TAG, "preload exception", e)
                e.printStackTrace()
            }
        }
    }
}
