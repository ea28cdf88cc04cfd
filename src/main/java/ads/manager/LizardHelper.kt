/*
 * Keeps a local cache of media, CSS and JS resources and serves them back to a WebView as
 * WebResourceResponse objects. init builds the ResourceManager and registers a settings listener.
 * The first ready callback with download enabled runs an update, which starts a repeating poll
 * timer and asks the manager to download the three resource groups, while DownloadReporter turns
 * the results into analytics events. The manager fetches text and files through
 * LizardConfigAdapter, whose writeFile streams HTTP bodies through downloadTo. resourceManager
 * stays null outside the main process, so downloads and cache lookups do nothing there.
 */
package ads.manager

import ads.utils.ProcessUtils
import android.util.Log
import android.webkit.WebResourceResponse
import app.adcache.SettingsListener
import app.adcache.SettingsManager
import app.analytics.PageEventReporter
import lucky.download.CacheEntity
import lucky.download.DownloadResult
import lucky.download.FileFilter
import lucky.download.ResourceCallback
import lucky.download.ResourceManager
import lucky.download.UpdateResult
import app.log.HostConfig
import app.log.LogConfig.ResourceConfigBuilder
import app.resource.ResourceEntity
import app.utils.FileUtils
import com.bytedance.ug.sdk.alvenix.api.AlveNixSDK
import com.bytedance.ug.sdk.alvenix.utils.Logger
import java.io.BufferedInputStream
import java.io.FileInputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject

object LizardHelper {
    private const val TAG = "LizardHelper"

    /**
     * Null until init runs in the main process; every use goes through ?., so calls made before
     * init skip downloads and lookups.
     */
    private var resourceManager: ResourceManager? = null
    /**
     * Set by the first update and never replaced, so at most one poll timer is created for the
     * life of the process.
     */
    private var updateTimer: Timer? = null

    /**
     * Only registers a listener, so the first download waits until SettingsManager reports ready.
     */
    @JvmStatic
    fun init() {
        //过滤非主进程
        if (!ProcessUtils.ProcessNameResolver.isCurrentProcess(
                AlveNixConfigManager.getInstance().context
            )
        ) {
            Logger.d(
                TAG, "skip lizard, not main process"
            )
            return
        }
        resourceManager = ResourceManager.getInstance(
            AlveNixConfigManager.getInstance().context,
            ResourceConfigBuilder()
                .setPrefix("pangle_reward")
                .setWriter(LizardConfigAdapter())
                .setInterval(500)
                .setDirectory(AlveNixSDK.getPluginVersionNameShort())
                .build()
        )
        SettingsManager.addReadyListener(InitListener())
    }

    /**
     * Queues an update tagged with the given reason; like the init path, it runs only once
     * settings are ready and only if download is enabled.
     */
    fun requestUpdate(from: UpdateReason) {
        SettingsManager.addReadyListener(UpdateRequestListener(from))
    }

    /**
     * Host hooks for ResourceManager: logging through the SDK Logger, text fetches through the
     * config manager's request, and file downloads through downloadTo.
     */
    class LizardConfigAdapter : HostConfig {

        /**
         * Returns the configured host string from the config manager.
         */
        override fun getDirectory(): String {
            return AlveNixConfigManager.getInstance().host
        }

        override fun log(level: Int, message: String?, throwable: Throwable?) {
            // Levels other than DEBUG, INFO, WARN and ERROR, such as Log.VERBOSE, fall through and
            // are dropped.
            when (level) {
                Log.DEBUG -> {
                    Logger.d(TAG, message, throwable)
                }

                Log.INFO -> {
                    Logger.i(TAG, message, throwable)
                }

                Log.WARN -> {
                    Logger.w(TAG, message, throwable)
                }

                Log.ERROR -> {
                    Logger.e(TAG, message, throwable)
                }
            }
        }

        override fun readFile(url: String): String {
            // Any failure yields an empty string instead of throwing.
            return try {
                AlveNixConfigManager.getInstance().getRequest(url, null).content
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * True only when the server answers 200 and the whole body was copied into outputStream.
         */
        override fun writeFile(url: String, outputStream: OutputStream): Boolean {
            return LizardHelper.downloadTo(url, outputStream)
        }

    }

    /**
     * Each tick runs on the Timer's own thread with reason POLL.
     */
    private class UpdateTimerTask : TimerTask() {
        override fun run() {
            runUpdate(
                UpdateReason.POLL
            )
        }
    }

    private class InitListener : SettingsListener {
        override fun onUpdate() {
            // The listener asks SettingsManager to drop it after this callback, whether or not
            // download is enabled.
            if (SettingsManager.isDownloadInit()) {
                runUpdate(UpdateReason.INIT)
            }
            SettingsManager.removePendingListener(this)
        }
    }

    /**
     * Follows the same pattern as InitListener, but passes the caller's reason on to runUpdate.
     */
    private class UpdateRequestListener(val from: UpdateReason) : SettingsListener {
        override fun onUpdate() {
            if (SettingsManager.isDownloadInit()) {
                runUpdate(from)
            }
            SettingsManager.removePendingListener(this)
        }
    }

    private fun runUpdate(reason: UpdateReason) {
        doUpdate(reason)
    }

    private fun doUpdate(
        reason: UpdateReason
    ) {
        // The interval is in seconds: with 60, the first poll fires 60000 ms after this call and
        // then every 60000 ms. java.util.Timer rejects a period of zero or less, so the interval
        // must be positive.
        if (updateTimer == null) {
            updateTimer =
                Timer()
            updateTimer?.schedule(
                UpdateTimerTask(),
                SettingsManager.getSyncIntervalTime() * 1000L,
                SettingsManager.getSyncIntervalTime() * 1000L
            )
        }
        // These group names must match the keys that intercept queries.
        val resources = ArrayList<String>().apply {
            add("media")
            add("css")
            add("js")
        }
        resourceManager?.let { manager ->
            val data = JSONObject();
            data.put("reason", reason.name)
            AlveNixConfigManager.getInstance().onAppLogEvent(
                "alralin_alvenix_res_update_start",
                data
            )
            // Results come back through DownloadReporter, tagged with the same reason.
            manager.download(resources, DownloadReporter(reason, resources))
        }
    }

    /**
     * Turns manager callbacks into analytics events; null results are ignored.
     */
    private class DownloadReporter(val reason: UpdateReason, val resources: List<String>) :
        ResourceCallback {

        /**
         * Sends the entity's resource, version and size along with the update reason.
         */
        override fun onSuccess(entity: ResourceEntity?) {
            entity?.let {
                val data = JSONObject();
                data.put("reason", reason.name)
                data.put("resource", entity.resource)
                data.put("version", entity.version)
                data.put("size", entity.size)
                AlveNixConfigManager.getInstance().onAppLogEvent(
                    "alralin_alvenix_res_download_start",
                    data
                )
            }
        }

        /**
         * Adds the failure code and duration to the entity fields.
         */
        override fun onFailure(result: DownloadResult?) {
            result?.let {
                val data = JSONObject();
                data.put("code", result.code)
                data.put("reason", reason.name)
                data.put("resource", result.entity.resource)
                data.put("version", result.entity.version)
                data.put("size", result.entity.size)
                data.put("duration", result.duration)
                AlveNixConfigManager.getInstance().onAppLogEvent(
                    "alralin_alvenix_res_download_finish",
                    data
                )
            }
        }

        /**
         * Sends only the reason and the result code, with no per-resource fields.
         */
        override fun onError(result: UpdateResult?) {
            result?.let {
                val data = JSONObject();
                data.put("reason", reason.name)
                data.put("code", result.code)
                AlveNixConfigManager.getInstance().onAppLogEvent(
                    "alralin_alvenix_res_update_finish",
                    data
                )
            }
        }
    }

    /**
     * 实际执行下载
     *
     * @param url          the url
     * @param outputStream the output stream
     * @return the boolean
     */
    private fun downloadTo(url: String, outputStream: OutputStream): Boolean {
        // Any exception, such as a malformed URL or a network error, returns false. The output
        // stream is only written here, never closed, so the caller owns it.
        return try {
            val httpURLConnection = URL(url).openConnection() as HttpURLConnection
            httpURLConnection.requestMethod = "GET"
            httpURLConnection.useCaches = false
            // Reading responseCode sends the request; any status other than 200, such as 204 or
            // 304, counts as failure.
            val responseCode = httpURLConnection.responseCode
            if (responseCode == 200) {
                Logger.d(
                    TAG,
                    "lizard download success, code = " + responseCode + " url = " + url
                )
                val inputStream = BufferedInputStream(httpURLConnection.inputStream)
                val data = ByteArray(2048)
                var bytesRead: Int
                // Copies in 2048-byte chunks until read returns -1; a 5000-byte body takes reads
                // of 2048, 2048 and 904 bytes.
                while (inputStream.read(data, 0, 2048).also { bytesRead = it } != -1) {
                    outputStream.write(data, 0, bytesRead)
                }
                FileUtils.close(inputStream)
                true
            } else {
                Logger.d(
                    TAG,
                    "lizard download fail, code = " + responseCode + " url = " + url
                )
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    fun intercept(url: String): WebResourceResponse? {
        Logger.d(TAG, "lizard try intercept, url = $url")
        // Returns no cached response when settings are absent or interception is turned off.
        if (!SettingsManager.hasSettings() || !SettingsManager.isInterceptH5Resource()) {
            Logger.d(TAG, "disable lizard intercept, url = $url")
            return null
        }
        // Everything after the resource marker becomes the lookup suffix: for
        // .../alvenix/resource/js/app.js the suffix is /js/app.js. A URL without the marker gives
        // an empty suffix and is not intercepted.
        val suffix =
            url.substringAfter("feoffline/open_fission_falcon_iso/alvenix/resource", "")
        if (suffix.isEmpty()) {
            return null
        }
        val filter =
            CacheFileFilter(suffix)
        // These CORS headers let pages from other origins read the cached files.
        val extraHeaders: MutableMap<String, String> = HashMap()
        extraHeaders["Access-Control-Allow-Origin"] = "*"
        extraHeaders["Access-Control-Allow-Headers"] = "Content-Type"
        // The URL ending picks both the cache group and the MIME type. A URL ending in .js?v=1
        // does not end with .js, so it goes to media.
        val result = if (url.endsWith(".css")) {
            firstCached(
                resourceManager?.queryFiltered("css", filter),
                "text/css",
                "utf-8",
                extraHeaders
            )
        } else if (url.endsWith(".js")) {
            firstCached(
                resourceManager?.queryFiltered("js", filter),
                "application/x-javascript",
                "",
                extraHeaders
            )
        } else {
            firstCached(
                resourceManager?.queryFiltered("media", filter),
                PageEventReporter.getMimeType(url),
                "",
                extraHeaders
            )
        }
        if (result != null) {
            Logger.d(
                TAG,
                "lizard found cache, mime: " + result.mimeType + " encoding: " + result.encoding + ", url: " + url
            )
        } else {
            Logger.d(TAG, "lizard cache not found")
        }
        return result
    }

    private fun firstCached(
        entities: List<CacheEntity?>?,
        mime: String,
        encoding: String,
        extraHeaders: Map<String, String>
    ): WebResourceResponse? {
        // Exactly one matching entity is required. Zero or several matches, or a null list when
        // resourceManager is null, give null.
        if (entities == null || entities.size != 1) {
            return null
        }
        // A missing or unreadable file throws, and the exception is turned into null.
        return try {
            val entity = entities.first()
            val response =
                WebResourceResponse(mime, encoding, FileInputStream(entity?.file))
            response.responseHeaders = extraHeaders
            response
        } catch (e: Throwable) {
            null
        }
    }

    class CacheFileFilter(private val suffix: String) : FileFilter {
        override fun accept(entity: CacheEntity?): Boolean {
            // Matches on the end of the absolute path, so a suffix of /js/app.js also accepts
            // /other/js/app.js. A null entity or file is rejected.
            return entity?.file?.absolutePath?.endsWith(suffix) ?: false
        }
    }
}
