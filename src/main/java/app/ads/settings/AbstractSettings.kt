/*
 * Acts as the RequestService of an IndividualManager and fetches settings over HTTP. init keeps
 * the application context and a SettingsCache. initSettings then sets up the manager once and
 * queues a non-flushing update for the main thread's first idle moment. updateSettings and
 * obtainSettingsManager both call initSettings first, so either one can finish a deferred setup. l
 * sends the cached ctx_infos and saves the server's new ones for the next request.
 */
package app.ads.settings

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.os.MessageQueue
import android.text.TextUtils
import app.adparams.DependRegistry
import app.config.BackendSwitch
import app.adparams.http.HttpRequest
import com.bytedance.news.common.settings.IndividualManager
import com.bytedance.news.common.settings.SettingsConfig
import com.bytedance.news.common.settings.api.RequestService
import com.bytedance.news.common.settings.api.Response
import com.bytedance.news.common.settings.api.SettingsData
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * An abstract class that initializes and manages an [IndividualManager] instance and serves its settings requests.
 */
abstract class AbstractSettings : RequestService {

    private val baseUrl: String = BackendSwitch.url("https://settings.example") + "/service/settings/v3/"
    /**
     * Set once the manager is configured, and checked at the start of initSettings so that later
     * calls return at once.
     */
    private val initialized = AtomicBoolean(false)

    private var context: Context? = null

    private var localCache: SettingsCache? = null

    /**
     * 初始化
     */
    fun init(context: Context, isIndependent: Boolean = false) {
        // Only the first call stores a context and creates the cache; contexts passed in later
        // calls are ignored.
        if (this.context == null) {
            this.context = context.applicationContext
            localCache = SettingsCache(context.applicationContext)
        }

        // An independent caller defers setup until updateSettings or obtainSettingsManager runs
        // initSettings.
        if (isIndependent) {
            return
        }
        initSettings()
    }

    /**
     * Call this method to sync settings.
     *
     * @param flush Passed on to [IndividualManager.updateSettings].
     */
    fun updateSettings(flush: Boolean = true) {
        initSettings()
        if (initialized.get()) {
            settingsManagerInstance.updateSettings(flush)
        }
    }

    /**
     * Retrieves a [IndividualManager] instance.
     */
    fun obtainSettingsManager(): IndividualManager? {
        initSettings()
        return if (initialized.get()) {
            settingsManagerInstance
        } else null
    }

    override fun l(): Response {
        val response = Response()
        var ctxInfos = localCache?.getCtxInfos(getAppName())
        // Building the lazily cached builder and reopening it gives a copy, so ctx_infos is not
        // appended to the shared builder again on each request.
        val requestBuilder = urlBuilder.build().buildUpon()
        if (ctxInfos != null) {
            requestBuilder.appendQueryParameter("ctx_infos", ctxInfos)
        }
        val url = requestBuilder.build().toString()
        val httpRequest = HttpRequest(url).apply {
            setUseCaches(false)
            setContentType("application/json")
        }
        val httpResponse = httpRequest.execute()
        if (httpResponse != null) {
            var json: JSONObject
            // A body that cannot be read or is not JSON becomes an empty object, which fails the
            // check below, so success is never set.
            try {
                val jsonStr = httpResponse.readBody()
                json = JSONObject(jsonStr)
            } catch (ignored: Throwable) {
                json = JSONObject()
            }
            // A response counts as successful only when message equals success and data holds a
            // settings entry.
            if (json.optString("message") == "success" && json.has("data")) {
                val jsonData = json.optJSONObject("data")
                if (jsonData != null && jsonData.has("settings")) {
                    response.success = true
                    response.settingsData = SettingsData(
                        jsonData.optJSONObject("settings"),
                        null
                    )
                    response.ctxInfos = jsonData.optString("ctx_infos")
                    response.vidInfo = jsonData.optJSONObject("vid_info")

                    // keep the returned ctx infos for the next request
                    if (!TextUtils.isEmpty(response.ctxInfos)) {
                        localCache?.saveCtxInfos(response.ctxInfos, getAppName())
                    }
                }
            }
        }
        return response
    }

    private fun initSettings() {
        if (initialized.get()) {
            return
        }
        // 获取配置管理器
        settingsManagerInstance.init {
            // 设置Setting配置
            SettingsConfig.Builder()
                .context(context)
                .executor(DependRegistry.threadPoolExecutorDepend?.getIOThreadExecutor())
                .requestService(this@AbstractSettings)
                .build()
        }
        // Set before the update below. updateSettings calls initSettings again, and on the
        // immediate path this flag is what stops it recursing.
        initialized.set(true)
        // On API 23 and up the main queue is public; earlier it is read from mQueue by reflection,
        // and any failure gives null. A null queue makes the elvis run the update immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Looper.getMainLooper().queue
        } else {
            try {
                val field = Looper.getMainLooper().javaClass.getDeclaredField("mQueue")
                field.isAccessible = true
                val value = field[Looper.getMainLooper()]
                if (value is MessageQueue) value else null
            } catch (ignored: Throwable) {
                null
            }
        }?.addIdleHandler {
            // The handler returns false, so it runs once. By then initialized is set, so the
            // nested initSettings returns at once.
            updateSettings(false)
            false
        } ?: updateSettings(false)
    }

    /**
     * Created on first use from getAppName, so the subclass's app name chooses the manager that
     * every method here shares.
     */
    private val settingsManagerInstance: IndividualManager by lazy {
        IndividualManager.obtainManager(getAppName())
    }

    open val aid: String
        get() = ""

    open val callerName: String
        get() = ""

    /**
     * Built once from baseUrl plus any common params. If aid is empty, caller_name is appended
     * instead.
     */
    private val urlBuilder: Uri.Builder by lazy {
        val sb = StringBuilder(baseUrl)
        DependRegistry.appLogDepend?.appendCommonParams(sb, true)
        val aid: String = this.aid
        val callerName: String = this.callerName
        var tmpUrl: String
        var uriBuilder: Uri.Builder
        if (!TextUtils.isEmpty(aid)) {
            tmpUrl = Uri.parse(sb.toString()).toString()

            val aidPattern = "aid=\\d+".toRegex()

            // Rewrites each aid=<digits>; for example, aid=13 becomes aid=42 when aid is 42.
            tmpUrl = tmpUrl.replace(aidPattern, "aid=$aid")

            uriBuilder = Uri.parse(tmpUrl).buildUpon()
        } else {
            uriBuilder = Uri.parse(sb.toString()).buildUpon()
                .appendQueryParameter("caller_name", callerName)
        }
        uriBuilder
    }

    abstract fun getAppName(): String

}
