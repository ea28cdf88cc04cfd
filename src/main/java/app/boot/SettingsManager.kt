/*
 * Loads the cached settings payload, then fetches settings from the server again and again and
 * publishes each payload that parses to the registered observers. Cached and fetched data land in
 * the same settings and settingsJson fields. Each accepted payload also rewrites the plugin mode
 * and blocklist in a global store. start reads the cache before it issues the first fetch.
 */
package app.boot

import android.content.Context
import app.common.AppContext
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import com.google.gson.Gson
import com.alralin.nounsdk.api.utils.ApiContext
import com.alralin.nounsdk.api.utils.ApiSp
import com.alralin.nounsdk.api.utils.NounLogger
import org.json.JSONObject

object SettingsManager {
    private val retryIntervals = arrayListOf<Long>(60000, 120000)
    private var remoteReady = false
    private var localReady = false
    private val observers = mutableListOf<SettingsObserver>()
    private var retryIndex = 0
    var settings = SettingsEntity()
        private set

    var settingsJson = ""
        private set

    private fun saveSettingsJson(json: String) {
        // The editor writes in the background, and when there is no application context the chain
        // stops and nothing is saved.
        AppContext.context
            ?.getSharedPreferences("noun_settings", Context.MODE_PRIVATE)?.edit()?.apply {
                putString("noun_settings_data", json)
                apply()
            }
    }

    private fun saveAbSettingsJson(json: String) {
        ApiContext.getContext()
            ?.getSharedPreferences("noun_settings", Context.MODE_PRIVATE)?.edit()?.apply {
                putString("noun_settings_data_ab", json)
                apply()
            }
    }

    private fun loadLocalSettings() {
        var shouldSaveAndNotify = false
        val localJson = AppContext.context
            ?.getSharedPreferences("noun_settings", Context.MODE_PRIVATE)?.getString("noun_settings_data", "")
        // A parse failure or a null result leaves settings at their defaults and skips the
        // plugin-config write.
        if (!localJson.isNullOrEmpty()) {
            try {
                val data = Gson().fromJson(localJson, SettingsEntity::class.java)
                if (data != null) {
                    localReady = true
                    settings = data
                    settingsJson = localJson
                    shouldSaveAndNotify = true
                    savePluginConfig()
                }
            } catch (e: Throwable) {
            }
        }

        // A cached AB payload alone is enough to notify observers
        val localAbJson = AppContext.context
            ?.getSharedPreferences("noun_settings", Context.MODE_PRIVATE)?.getString("noun_settings_data_ab", "")
        if (!localAbJson.isNullOrEmpty()) {
            shouldSaveAndNotify = true
        }

        // One notification covers both caches, even when only the AB payload exists and settings
        // are still at their defaults.
        if (shouldSaveAndNotify) {
            observers.forEach { it.onSettingsUpdated(false) }
        }
    }

    private fun fetchRemoteSettings() {
        BootSettingsFetcher.requestAppInitConfig(SettingsFetchCallback())
    }


    private fun savePluginConfig() {
        val apiSp = ApiSp.getInstance("nounsdk_global_settings")
        // The plugin mode is stored as an Int and a null blocklist as an empty string, both in the
        // same global store.
        apiSp.put("plugin_mode", settings.switchConfigs.pluginMode.toInt())

        val blocklistSp = ApiSp.getInstance("nounsdk_global_settings")
        blocklistSp.put("noun_plugin_blocklist", settings.switchConfigs.pluginBlockList ?: "")
    }

    private fun scheduleFetch() {
        // Fetches first, then schedules the next round whatever the outcome, so fetching never
        // stops. Index 0 waits 60000 ms, index 1 waits 120000 ms, and index 2 onward falls back to
        // 300000 ms.
        fetchRemoteSettings()
        val delay = if (retryIndex >= 0 && retryIndex <= retryIntervals.lastIndex) {
            retryIntervals[retryIndex]
        } else {
            300000L
        }
        retryIndex++
        ThreadPlus.runInUIThreadDelayed(delay, {
            retryScheduledFetch()
        })
    }

    private fun retryScheduledFetch() {
        scheduleFetch()
    }

    fun start() {
        loadLocalSettings()
        scheduleFetch()
    }

    class SettingsFetchCallback : JsonCallback {
        override fun onSuccess(content: JSONObject) {
            NounLogger.d("NounSettings", "fetchRemote success")
            // A missing "data" or "extra" object becomes null and is saved as an empty string,
            // replacing the previous cache before parsing is tried.
            val dataJson = content.optJSONObject("data")?.toString()
            val extraJson = content.optJSONObject("extra")?.toString()
            SettingsManager.saveSettingsJson(dataJson ?: "")
            SettingsManager.saveAbSettingsJson(extraJson ?: "")
            try {
                // Gson returns null for null input, so a response without data leaves memory
                // unchanged, and exceptions are swallowed the same way.
                val data = Gson().fromJson(dataJson, SettingsEntity::class.java)
                if (data != null) {
                    remoteReady = true
                    settings = data
                    settingsJson = dataJson ?: ""
                    savePluginConfig()
                    observers.forEach { it.onSettingsUpdated(true) }
                }
            } catch (e: Throwable) {
            }
        }

        /**
         * Nothing happens here; the timer set in scheduleFetch already triggers the next attempt.
         */
        override fun onFailure() {
        }
    }
}
