/*
 * Keeps remote switches and configs for ads, web pages and login in one process-wide object, and
 * saves each value so the next launch starts from the last settings it received. When the object
 * first loads, it restores the saved values. Call init with a context before updateSettings,
 * because the WxAuthManager steps read that context with a non-null assertion. updateSettings
 * takes one JSON object, applies and saves each section that is present, then posts a notifier to
 * the main thread that calls every registered and ready listener. The getters return the in-memory
 * values, some of which are clamped on the way in or out.
 */
package app.adcache

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WxAuthManager
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.SharePrefHelper
import java.lang.reflect.Method
import kotlin.math.max
import org.json.JSONArray
import org.json.JSONObject

object SettingsManager {

    /**
     * Application context set by init; updateSettings needs it to be non-null before it reaches
     * the WxAuthManager calls.
     */
    private var appContext: Context? = null
    /**
     * Last object passed to updateSettings, or null until the first call; it also works as the
     * readiness flag for hasSettings and addReadyListener.
     */
    private var settingsData: JSONObject? = null
    /**
     * Listeners called on every update; addListener keeps this list free of duplicates.
     */
    private val listeners = ArrayList<SettingsListener>()
    /**
     * Listeners added before the first update; the list is never cleared, so they are also called
     * on every later update until removePendingListener.
     */
    private val pendingListeners = ArrayList<SettingsListener>()
    private const val KEY_GOLD_PENDANT = "is_gold_pendant"
    private const val KEY_AD_ENABLE_PENDANT = "is_ad_enable_pendant"
    private const val KEY_ENABLE_HTML_PRELOAD = "enable_html_preload"
    private const val KEY_ENABLE_WEB_CLOSE = "enable_web_close"
    private const val KEY_SHOW_SCREEN_AD = "is_show_screen_ad"
    private const val KEY_SHOW_BANNER_AD = "is_show_banner_ad"
    private var isGoldPendant = true
    private var isAdEnablePendant = true
    private var enableHtmlPreload = true
    private var enableWebClose = true
    private var isShowScreenAd = true
    private var isShowBannerAd = true
    /**
     * Never negative: both the restore step and updateSettings clamp it with max(..., 0).
     */
    private var dialogCloseCountDown = 3
    /**
     * updateSettings only saves a value in 0..2, so this stays in that range unless the preference
     * was written somewhere else.
     */
    private var dialogCloseType = 0
    private var encryptPaths = mutableListOf<String>()
    private var localPushConfig = ""
    private var localPushEnabled = false
    private var downloadInit = true
    private var downloadDev = true
    private var interceptH5Resource = true
    private var syncIntervalTime = 600L
    /**
     * Only ever added to or overwritten, never cleared, so keys from earlier maps stay until the
     * process ends.
     */
    private var lizardMimeMap = HashMap<String, String>()
    private var taskData = ""
    private var expMaxDisplay = "2000"
    private var enablePluginMode = false
    private var enablePrerender = false
    private var isShowPrivacyPolicy = false
    private var privacyPolicyContent = ""
    private var enableWithdrawPostLogin = true
    private var isGetDeviceInfoPolling = true

    /**
     * Cache keyed by class name; a failed lookup is not stored, so the next call tries the
     * reflection again.
     */
    private val classCache = HashMap<String, Class<*>?>()
    /**
     * Cache keyed by "<class name>-saveSetting"; like classCache, it stores only lookups that
     * succeeded.
     */
    private val methodCache = HashMap<String, Method?>()

    // Restores the persisted settings when the object is first loaded.
    init {
        // Each value is read with the same default as its field initializer, so before any
        // settings are saved the fields keep their declared values.
        isGoldPendant = SharePrefHelper.getInstance().getPref(KEY_GOLD_PENDANT, true)
        isAdEnablePendant =
            SharePrefHelper.getInstance().getPref(KEY_AD_ENABLE_PENDANT, true)
        enableHtmlPreload =
            SharePrefHelper.getInstance().getPref(KEY_ENABLE_HTML_PRELOAD, true)
        enableWebClose = SharePrefHelper.getInstance().getPref(KEY_ENABLE_WEB_CLOSE, true)
        isShowScreenAd = SharePrefHelper.getInstance().getPref(KEY_SHOW_SCREEN_AD, true)
        isShowBannerAd = SharePrefHelper.getInstance().getPref(KEY_SHOW_BANNER_AD, true)
        // Clamped to zero or more, so a negative saved value such as -5 becomes 0.
        dialogCloseCountDown = max(
            SharePrefHelper.getInstance().getPref("dialog_close_count_down", 3),
            0
        )
        dialogCloseType = SharePrefHelper.getInstance().getPref("dialog_close_type", 0)
        enablePluginMode =
            SharePrefHelper.getInstance().getPref("enable_plugin_mode", false)
        enablePrerender = SharePrefHelper.getInstance().getPref("enable_prerender", false)
        isShowPrivacyPolicy =
            SharePrefHelper.getInstance().getPref("is_show_privacy_policy", false)
        privacyPolicyContent =
            SharePrefHelper.getInstance().getPref("privacy_policy_content", "")
        isGetDeviceInfoPolling =
            SharePrefHelper.getInstance().getPref("is_get_device_info_polling", true)
        enableWithdrawPostLogin =
            SharePrefHelper.getInstance().getPref("enable_withdraw_post_login", true)
        expMaxDisplay =
            SharePrefHelper.getInstance().getPref("exp_max_display", "2000")
        val encryptStr =
            SharePrefHelper.getInstance().getPref("encrypt_paths", "")
        // A missing or blank value leaves the list empty; otherwise the saved text is the JSON
        // array that updateSettings wrote.
        if (!encryptStr.isNullOrBlank()) {
            val array = JSONArray(encryptStr)
            encryptPaths.clear()
            // Entries that are not strings become "", so the list length matches the array, for
            // example ["a", 5] gives ["a", ""].
            repeat(array.length()) { i -> encryptPaths.add(array.get(i) as? String ?: "") }
        }

        SharePrefHelper.getInstance().getPref("local_push_config", "").apply {
            if (!isNullOrBlank()) {
                localPushConfig = this
                // optBoolean with no default gives false when "enable" is missing or not a
                // boolean.
                localPushEnabled = JSONObject(this).optBoolean("enable")
            }
        }

        SharePrefHelper.getInstance().getPref("h5_resource_cache_config", "").apply {
            if (!isNullOrBlank()) {
                val obj = JSONObject(this)
                downloadInit = obj.optBoolean("download_init", true)
                downloadDev = obj.optBoolean("download_dev", true)
                interceptH5Resource = obj.optBoolean("intercept_h5_resource", true)
                // The raw value is kept here; getSyncIntervalTime raises it to at least 600 when
                // read.
                syncIntervalTime = obj.optLong("sync_interval_time", 600L)
            }
        }
        taskData = SharePrefHelper.getInstance().getPref("task_data", "")
        SharePrefHelper.getInstance().getPref("lizard_extension_to_mime_map", "").apply {
            if (!isNullOrBlank()) {
                // runCatching swallows parse errors, so bad saved text leaves the map empty or
                // holding only the keys read before the error.
                runCatching {
                    with(JSONObject(this)) {
                        keys().forEach { key ->
                            optString(key, null)?.takeIf { it.isNotEmpty() }
                                ?.let {
                                    lizardMimeMap[key] = it
                                }
                        }
                    }
                }
            }
        }
    }

    @JvmStatic
    fun init(ctx: Context) {
        // Keeps the application context rather than the one passed in, so an Activity is not held
        // by this object.
        appContext = ctx.applicationContext
    }

    // Forwards the flag to the optional verifier preferences class through reflection.
    private fun saveVerifierSetting(disable: Boolean) {
        val key =
            "com.bytedance.alralin.reward.utils.AlvenixVerifierSp"
        // Checks the cache first so reflection runs only once after a lookup succeeds.
        var verifierClazz = classCache[key]
        if (verifierClazz == null) {
            verifierClazz = try {
                Class.forName(key)
            } catch (e: Exception) {
                Logger.e(
                    "AlveNixSettingsManager",
                    "get verifier sp class failed, error = ${e.message}"
                )
                null
            }
            verifierClazz?.let {
                classCache.put(key, it)
            }
        }
        if (verifierClazz == null) {
            Logger.e("AlveNixSettingsManager", "get verifier sp class failed.")
            return
        }
        val methodKey = "$key-saveSetting"
        var method = methodCache[methodKey]
        if (method == null) {
            method = try {
                // Looks only for a method declared on that class that takes a single primitive
                // boolean.
                verifierClazz.getDeclaredMethod("saveSetting", Boolean::class.java)
            } catch (e: Exception) {
                Logger.e(
                    "AlveNixSettingsManager",
                    "get verifier sp method failed, error = ${e.message}"
                )
                null
            }
            method?.let {
                methodCache.put(methodKey, it)
            }
        }
        if (method == null) {
            Logger.e("AlveNixSettingsManager", "get verifier sp method failed.")
            return
        }
        try {
            // The null receiver means a static method is called; the call and the lookups log
            // their failures and return, and nothing is thrown to updateSettings.
            method.invoke(null, disable)
        } catch (e: Exception) {
            Logger.e("AlveNixSettingsManager", "verifier sp saveSetting invoke failed.")
        }
    }


    /**
     * Posted by updateSettings to the main looper, so every onUpdate runs on the main thread after
     * all fields are set.
     */
    object SettingsNotifier : Runnable {
        override fun run() {
            // Iterates over copies, so a listener may add or remove listeners during its callback
            // without breaking the loop.
            listeners.toList().forEach { it.onUpdate() }
            // A listener in both lists gets two calls per update.
            pendingListeners.toList().forEach { it.onUpdate() }
        }
    }

    fun addListener(listener: SettingsListener) {
        // A listener that is already registered is ignored, so each one gets one call per update
        // from this list.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: SettingsListener) {
        listeners.remove(listener)
    }

    fun addReadyListener(listener: SettingsListener) {
        // If settings have already arrived, the callback runs right away on the caller's thread
        // instead of waiting for the next update.
        if (settingsData != null) {
            listener.onUpdate()
        } else if (!pendingListeners.contains(listener)) {
            pendingListeners.add(listener)
        }
    }

    fun removePendingListener(listener: SettingsListener) {
        pendingListeners.remove(listener)
    }

    fun updateSettings(data: JSONObject) {
        Logger.i("AlveNixSettingsManager", "settings = $data")
        // Set first, so addReadyListener calls made while this method runs call back at once.
        settingsData = data
        // Each section below is applied only if its key is present; a missing section leaves the
        // previous values in memory and in preferences.
        data.optJSONObject("switch_settings")?.let { switches ->
            isGoldPendant = switches.optBoolean(KEY_GOLD_PENDANT, true)
            SharePrefHelper.getInstance().setPref(KEY_GOLD_PENDANT, isGoldPendant)
            isAdEnablePendant = switches.optBoolean(KEY_AD_ENABLE_PENDANT, true)
            SharePrefHelper.getInstance().setPref(KEY_AD_ENABLE_PENDANT, isAdEnablePendant)
            enableHtmlPreload = switches.optBoolean(KEY_ENABLE_HTML_PRELOAD, false)
            SharePrefHelper.getInstance().setPref(KEY_ENABLE_HTML_PRELOAD, enableHtmlPreload)
            enableWebClose = switches.optBoolean(KEY_ENABLE_WEB_CLOSE, true)
            SharePrefHelper.getInstance().setPref(KEY_ENABLE_WEB_CLOSE, enableWebClose)
            isShowScreenAd = switches.optBoolean(KEY_SHOW_SCREEN_AD, true)
            SharePrefHelper.getInstance().setPref(KEY_SHOW_SCREEN_AD, isShowScreenAd)
            isShowBannerAd = switches.optBoolean(KEY_SHOW_BANNER_AD, true)
            SharePrefHelper.getInstance().setPref(KEY_SHOW_BANNER_AD, isShowBannerAd)
            enablePluginMode = switches.optBoolean("enable_plugin_mode", false)
            SharePrefHelper.getInstance().setPref("enable_plugin_mode", enablePluginMode)
            enablePrerender = switches.optBoolean("enable_prerender", false)
            SharePrefHelper.getInstance().setPref("enable_prerender", enablePrerender)
            isGetDeviceInfoPolling =
                switches.optBoolean("is_get_device_info_polling", true)
            SharePrefHelper.getInstance()
                .setPref("is_get_device_info_polling", isGetDeviceInfoPolling)
            isShowPrivacyPolicy = switches.optBoolean("is_show_privacy_policy", false)
            SharePrefHelper.getInstance()
                .setPref("is_show_privacy_policy", isShowPrivacyPolicy)
            privacyPolicyContent = switches.optString("privacy_policy_content", "")
            SharePrefHelper.getInstance()
                .setPref("privacy_policy_content", privacyPolicyContent)
            enableWithdrawPostLogin = switches.optBoolean("enable_withdraw_post_login", true)
            SharePrefHelper.getInstance()
                .setPref("enable_withdraw_post_login", enableWithdrawPostLogin)
            // This flag is passed on through reflection and is not kept in this object.
            saveVerifierSetting(switches.optBoolean("disable_class_verifier", false))
            expMaxDisplay = switches.optString("exp_max_display", "2000")
            SharePrefHelper.getInstance().setPref("exp_max_display", expMaxDisplay)
        }
        data.optJSONObject("show_config")?.let { config ->
            config.optJSONObject("excitation_ad")?.let {
            }
        }
        // A missing or blank value clears localPushEnabled but keeps localPushConfig and the saved
        // text from before.
        data.optString("local_push_config").takeIf { it.isNotBlank() }.let { push ->
            if (push != null) {
                // The text is parsed before it is saved, so only text that parses as an object is
                // stored and later restored.
                JSONObject(push).also {
                    SharePrefHelper.getInstance().setPref("local_push_config", push)
                    localPushConfig = push
                    localPushEnabled = it.optBoolean("enable")
                }
                if (push == null) {
                    localPushEnabled = false
                }
            } else {
                localPushEnabled = false
            }
        }
        // The whole object is saved as text and read back field by field when the object next
        // loads.
        data.optJSONObject("h5_resource_cache_config")?.let {
            SharePrefHelper.getInstance()
                .setPref("h5_resource_cache_config", it.toString())
            downloadInit = it.optBoolean("download_init", true)
            downloadDev = it.optBoolean("download_dev", true)
            interceptH5Resource = it.optBoolean("intercept_h5_resource", true)
            syncIntervalTime = it.optLong("sync_interval_time", 600L)
        }
        // New keys are merged into lizardMimeMap, and existing keys are overwritten only when the
        // new value is a non-empty string.
        data.optJSONObject("lizard_extension_to_mime_map")?.let { mimeMap ->
            SharePrefHelper.getInstance()
                .setPref("lizard_extension_to_mime_map", mimeMap.toString())
            runCatching {
                with(mimeMap) {
                    keys().forEach { key ->
                        optString(key, null)?.takeIf { it.isNotEmpty() }
                            ?.let {
                                lizardMimeMap[key] = it
                            }
                    }
                }
            }
        }
        data.optJSONObject("pop_config")?.let { pop ->
            dialogCloseCountDown = max(pop.optInt("dialog_close_count_down", 3), 0)
            SharePrefHelper.getInstance()
                .setPref("dialog_close_count_down", dialogCloseCountDown)
            val type = pop.optInt("dialog_close_type", 0)
            // Out-of-range types fall back to 0; for example 3 or -1 becomes 0, while 2 is kept.
            dialogCloseType = if (type in 0..2) type else 0
            SharePrefHelper.getInstance()
                .setPref("dialog_close_type", dialogCloseType)
        }
        // A blank or missing id skips this step, so the last id set on WxAuthManager in this
        // process stays.
        data.optString("weixin_app_id").takeIf { it.isNotBlank() }
            .let { appId ->
                if (appId != null) {
                    WxAuthManager.getOrCreate(appContext!!).apply {
                        Logger.i("AlveNixSettingsManager", "executeSettingsData: setAppId = $appId")
                        setAppId(appId)
                        registerApp()
                    }
                }
            }
        // Runs on every update, so a missing weixin_type sets 0 even if an earlier update gave
        // another value.
        WxAuthManager.getOrCreate(appContext!!).setWeixinType(data.optInt("weixin_type", 0))
        data.optJSONObject("miniprogram_config")?.let { wxmp ->
            val extra = wxmp.optString("miniprogram_extra", "")
            val appId = wxmp.optString("miniprogram_app_id", "")
            val path = wxmp.optString("miniprogram_path", "")
            WxAuthManager.getOrCreate(appContext!!)
                .setMiniProgram(WxAuthManager.MiniProgramConfig(extra, appId, path))
        }
        data.optJSONArray("encrypt_paths")?.let {
            SharePrefHelper.getInstance().setPref("encrypt_paths", it.toString())
            encryptPaths.clear()
            repeat(it.length()) { i ->
                encryptPaths.add(it.get(i) as? String ?: "")
            }
        }
        data.optJSONObject("task_data_config")?.let {
            SharePrefHelper.getInstance().setPref("task_data", it.toString())
            taskData = it.toString()
        }
        // A new Handler is created each time; posting the shared notifier object queues one run
        // per update.
        Handler(Looper.getMainLooper()).post(SettingsNotifier)
    }

    fun isHtmlPreloadEnabled() = enableHtmlPreload
    fun isWebCloseEnabled() = enableWebClose
    fun getExpMaxDisplay() = expMaxDisplay
    fun isShowScreenAd() = isShowScreenAd
    fun isShowBannerAd() = isShowBannerAd
    fun getDialogCloseCountDown() = dialogCloseCountDown
    fun getDialogCloseType() = dialogCloseType
    fun isPrerenderEnabled() = enablePrerender
    fun isShowPrivacyPolicy() = isShowPrivacyPolicy
    fun getPrivacyPolicyContent() = privacyPolicyContent
    /**
     * Returns the live map rather than a copy, so callers see later merges and any changes they
     * make affect this object.
     */
    fun getLizardMimeMap(): HashMap<String, String> = lizardMimeMap
    fun getSettingsData() = settingsData
    fun isGoldPendant() = isGoldPendant
    fun isAdEnablePendant() = isAdEnablePendant
    fun isDownloadInit() = downloadInit
    fun isInterceptH5Resource() = interceptH5Resource
    /**
     * Never below 600: a stored 300 returns 600, and 900 returns 900.
     */
    fun getSyncIntervalTime() = max(syncIntervalTime, 600L)
    /**
     * Stays false until updateSettings runs in this process, even when values were restored from
     * preferences.
     */
    fun hasSettings() = settingsData != null
    fun getTaskData() = taskData

    @JvmStatic
    fun isEnableWithdrawPostLogin() = enableWithdrawPostLogin
}
