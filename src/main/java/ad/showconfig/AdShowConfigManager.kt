/*
 * Holds one ad config per show type in memory, parsed from JSON. loadLocal parses the object last
 * saved in shared preferences; update parses the "show_config" part of new data and saves it for
 * later loads. Both go through loadConfigs, which maps keys to ShowType and builds each AdConfig
 * with parseConfig. getConfig returns null for a type until some load has filled it.
 */
package ad.showconfig

import com.bytedance.ug.sdk.alvenix.utils.SharePrefHelper
import org.json.JSONArray
import org.json.JSONObject

object AdShowConfigManager {

    private val configs = HashMap<ShowType, AdConfig>()

    private fun <R> JSONArray.parseList(cast: (v: Any) -> R): List<R> {
        val list = mutableListOf<R>()
        for (i in 0 until length()) {
            list.add(cast(get(i)))
        }
        return list
    }

    /**
     * Unknown keys are ignored, and the map is never cleared, so types absent from this object
     * keep their earlier entry.
     */
    private fun loadConfigs(config: JSONObject) {
        config.keys().forEach { key ->
            when (key) {
                "excitation_ad" -> configs[ShowType.EXCITATION] =
                    parseConfig(config.optJSONObject(key))
                "express_ad" -> configs[ShowType.EXPRESS] =
                    parseConfig(config.optJSONObject(key))
                "screen_ad" -> configs[ShowType.SCREEN] =
                    parseConfig(config.optJSONObject(key))
            }
        }
    }

    /**
     * A null object or missing fields fall back to defaults; for example, {} yields AdConfig(true,
     * "all", true, 1, empty list).
     */
    private fun parseConfig(config: JSONObject?): AdConfig {
        val preloadConfig = config?.optJSONObject("ad_preload_config")
        val preloadEnable = preloadConfig?.optBoolean("enable", true) ?: true
        val `networkType` = preloadConfig?.optString("network_type", "all") ?: "all"
        val adReloadRetryConfig = config?.optJSONObject("ad_reload_retry_config")
        val isRetryEnable = adReloadRetryConfig?.optBoolean("is_retry_enable", true) ?: true
        val maxRetryTime = adReloadRetryConfig?.optInt("max_retry_times", 1) ?: 1
        val retryWhen = adReloadRetryConfig?.optJSONArray("retry_when")
        // A non-string element in retry_when throws ClassCastException.
        val retryReason = retryWhen?.parseList { it as String } ?: emptyList()
        return AdConfig(
            preloadEnable,
            `networkType`,
            isRetryEnable,
            maxRetryTime,
            retryReason
        )
    }

    fun getConfig(type: ShowType) = configs[type]

    fun loadLocal() {
        val pref = SharePrefHelper.getInstance().getPref(
            "ad_show_config",
            JSONObject(),
        )
        loadConfigs(pref)
    }

    /**
     * Nothing is parsed or saved when show_config is absent or not an object.
     */
    fun update(data: JSONObject) {
        (data.optJSONObject("show_config"))?.let {
            loadConfigs(it)
            SharePrefHelper.getInstance().setPref(
                "ad_show_config",
                it
            )
        }
    }

}
