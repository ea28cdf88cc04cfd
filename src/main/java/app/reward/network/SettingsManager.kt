/*
 * Holds two feature switches and a list of encrypted paths taken from server settings, persisting
 * them through SharePrefHelper so the object's initializer can restore the last known values at
 * startup. updateSettings replaces both the in-memory values and the stored prefs from each new
 * settings payload, then hands the payload to AdShowConfigManager. AdShowConfigManager.loadLocal
 * runs once, when the object is first touched.
 */
package app.reward.network

import android.content.Context
import ad.showconfig.AdShowConfigManager
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.SharePrefHelper
import org.json.JSONArray
import org.json.JSONObject

object SettingsManager {

    /**
     * Defaults to true when neither the stored prefs nor the payload carry the key.
     */
    var goldPendantEnabled: Boolean
        private set
    var deviceInfoPollingEnabled: Boolean
        private set

    private val encryptPathsList: MutableList<String>

    private var settingsData: JSONObject? = null
    private var appContext: Context? = null

    init {
        goldPendantEnabled = SharePrefHelper.getInstance()!!.getPref("is_gold_pendant", true)
        deviceInfoPollingEnabled = SharePrefHelper.getInstance()!!.getPref("is_get_device_info_polling", true)

        encryptPathsList = mutableListOf()
        val encryptPathsStr = SharePrefHelper.getInstance()!!.getPref("encrypt_paths", "")
        // Stored as the JSON array text that updateSettings writes; a blank string leaves the list
        // empty, and non-string entries become empty strings.
        encryptPathsStr?.takeIf { it.isNotBlank() }?.also { jsonStr ->
            val jsonArray = JSONArray(jsonStr)
            encryptPathsList.clear()
            for (i in 0 until jsonArray.length()) {
                val path = jsonArray.get(i) as? String ?: ""
                encryptPathsList.add(path)
            }
        }

        AdShowConfigManager.loadLocal()
    }

    @JvmStatic
    fun init(ctx: Context) {
        appContext = ctx.applicationContext
    }

    fun updateSettings(data: JSONObject) {
        Logger.i("AlveNixSettingsManager", "settings = $data")
        settingsData = data

        val settingsObj = data.optJSONObject("settings")
        // Without a settings object, both switches keep their current and stored values rather
        // than falling back to true.
        if (settingsObj != null) {
            goldPendantEnabled = settingsObj.optBoolean("is_gold_pendant", true)
            SharePrefHelper.getInstance()!!.setPref("is_gold_pendant", goldPendantEnabled)

            deviceInfoPollingEnabled = settingsObj.optBoolean("is_get_device_info_polling", true)
            SharePrefHelper.getInstance()!!.setPref("is_get_device_info_polling", deviceInfoPollingEnabled)
        }

        val encryptArray = data.optJSONArray("encrypt_paths")
        // A missing array keeps the previous paths, while an empty array clears them.
        if (encryptArray != null) {
            SharePrefHelper.getInstance()!!.setPref("encrypt_paths", encryptArray.toString())
            encryptPathsList.clear()
            for (i in 0 until encryptArray.length()) {
                val path = encryptArray.get(i) as? String ?: ""
                encryptPathsList.add(path)
            }
        }

        AdShowConfigManager.update(data)
    }

    /**
     * Returns a copy, so callers can't change the list and later updates don't alter a snapshot
     * already handed out.
     */
    val encryptPaths: List<String>
        get() = encryptPathsList.toList()
}
