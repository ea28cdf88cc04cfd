/*
 * Keeps the current boot settings in memory, first seeded from a copy stored in ApiSp and then
 * replaced by a fresh server fetch. loadSettings parses the stored JSON synchronously, then asks
 * BootSettingsFetcher for new data. On success the adapter saves the raw JSON, reads the A/B
 * sp_api block, reparses settings and only then calls onFinish. parseBootSettings turns the JSON
 * into a BootSettingsEntity, clamping or defaulting each value it does not accept.
 */
package app.boot

import app.login.LoginManager
import com.google.gson.Gson
import com.alralin.nounsdk.api.utils.ApiSp
import org.json.JSONObject

object BootSettingsManager {
    /**
     * Readable anywhere but replaced only by this object, either from the stored copy or from a
     * successful fetch.
     */
    var settings: BootSettingsEntity = BootSettingsEntity()
        private set
    /**
     * Raw JSON text behind settings; it stays empty until a stored copy or a fetch supplies one.
     */
    var cachedJson: String = ""
        private set
    /**
     * The full extra object from the last response whose sp_api block parsed.
     */
    var extraJson: String = ""
        private set
    /**
     * Publicly writable, unlike the fields above; parseAbConfig replaces it only when an sp_api
     * block parses.
     */
    var spApiConfig: AbSettingsEntity = AbSettingsEntity()

    private fun parseBootSettings(json: JSONObject): BootSettingsEntity {
        // Only app types 1 and 2 are accepted; anything else falls back to 1
        val appTypeVal = json.optInt("app_type", 1)
        // For example, app_type 3 or 0 becomes 1.
        val appType = when (appTypeVal) {
            1, 2 -> appTypeVal
            else -> 1
        }

        var appConfig = BootAppConfig()
        json.optJSONObject("app_config")?.let { appConfigJson ->
            val launchLoginStyle = appConfigJson.optString("launch_login_style", "normal")

            val maxSingleReward = appConfigJson.optInt("max_single_reward", 0)
            // A negative value such as -5 becomes 0.
            val eachEpisodeReward = if (maxSingleReward >= 0) maxSingleReward else 0

            val disableReward = appConfigJson.optBoolean("disable_reward", false)

            val adConfigList = appConfigJson.optJSONObject("ad_config_list")?.let { adJson ->
                val splashAdConfig = adJson.optJSONObject("splash_ad_config")?.let { splashJson ->
                    SplashAdConfig(
                        hotStartInterval = splashJson.optInt("hot_start_interval", 300),
                        loadTimeout = splashJson.optInt("ad_load_timeout", 3000),
                        timeoutTotal = splashJson.optInt("timeout_total", 6000),
                        rit = splashJson.optString("rit_id", "")
                    )
                } ?: SplashAdConfig()
                AdConfigList(splashAdConfig)
            } ?: AdConfigList()

            val skitLoadConfig = appConfigJson.optJSONObject("skit_load_config")
                ?.let { skitLoadJson ->
                    SkitLoadConfig(
                        pollingInterval = skitLoadJson.optLong("polling_interval", 1000L),
                        firstSplashAdShow = skitLoadJson.optBoolean("is_enable_load_with_splash_ad", false)
                    )
                } ?: SkitLoadConfig()

            // Only 2 or 3 columns are supported
            val dramaColumnsVal = appConfigJson.optInt("drama_columns", 2)
            // For example, a value of 4 becomes 2.
            val dramaColumns = when (dramaColumnsVal) {
                2, 3 -> dramaColumnsVal
                else -> 2
            }

            val dramaTabConfig = appConfigJson.optJSONObject("drama_tab_config")?.let { dramaTabJson ->
                DramaTabConfig(
                    isDramaTabEnable = dramaTabJson.optBoolean("is_drama_tab_enable", false),
                    tabName = dramaTabJson.optString("tab_name", "其他"),
                    tabIndex = dramaTabJson.optInt("tab_index", -1)
                )
            } ?: DramaTabConfig()

            appConfig = BootAppConfig(
                launchLoginStyle = launchLoginStyle,
                eachEpisodeReward = eachEpisodeReward,
                disableReward = disableReward,
                adConfigList = adConfigList,
                skitLoadConfig = skitLoadConfig,
                dramaColumns = dramaColumns,
                dramaTabFragmentConfig = dramaTabConfig
            )
        }

        val tabConfig = json.optJSONObject("tab_config")?.let { tabConfigJson ->
            val tabDetailList = tabConfigJson.optJSONArray("tab_detail_list")?.let { jsonArray ->
                if (jsonArray.length() <= 0) {
                    listOf(
                        TabSetting("home_page"),
                        TabSetting("push_page"),
                        TabSetting("money_page"),
                        TabSetting("profile_page")
                    )
                } else {
                    buildList {
                        for (index in 0 until jsonArray.length()) {
                            // Entries that are not JSON objects are skipped rather than failing
                            // the whole list.
                            val detailJson = jsonArray.get(index) as? JSONObject ?: continue
                            val tabName = detailJson.optString("tab_name", "")
                            val tabTitle = detailJson.optString("tab_title", "")
                            val tabIconSelected = detailJson.optString("tab_icon_selected", "")
                            val tabIconUnselected = detailJson.optString("tab_icon_unselected", "")
                            if (tabName.isNotEmpty()) {
                                add(
                                    TabSetting(
                                        tabName = tabName,
                                        tabTitle = tabTitle,
                                        tabIconSelected = tabIconSelected,
                                        tabIconUnselected = tabIconUnselected
                                    )
                                )
                            }
                        }
                    }
                }
            } ?: listOf(
                TabSetting("home_page"),
                TabSetting("push_page"),
                TabSetting("money_page"),
                TabSetting("profile_page")
            )

            // Colors must look like #RRGGBB or #AARRGGBB, otherwise the default is used
            val tabShow = tabConfigJson.optString("tab_show", "home_page")
            // Only the length and the leading '#' are checked, not the digits: 'red' falls back to
            // #E64949, while '#ZZZZZZ' is kept.
            val titleColorSelected = tabConfigJson.optString("title_color_selected", "#E64949").let {
                if (
                    (it.length == 7 || it.length == 9) &&
                    it.startsWith("#")
                ) it else "#E64949"
            }
            val titleColorUnselected = tabConfigJson.optString("title_color_unselected", "#80EAEAEA").let {
                if (
                    (it.length == 7 || it.length == 9) &&
                    it.startsWith("#")
                ) it else "#80EAEAEA"
            }

            TabConfig(
                tabList = tabDetailList,
                tabShow = tabShow,
                titleColorSelected = titleColorSelected,
                titleColorUnselected = titleColorUnselected
            )
        } ?: TabConfig()

        // When switch_settings is missing, every switch takes the SwitchConfigs defaults.
        val switchConfigs = json.optJSONObject("switch_settings")?.let { switchJson ->
            SwitchConfigs(
                splashAdEnable = switchJson.optBoolean("is_splash_ad_enable", false),
                splashAdHotStartEnable = switchJson.optBoolean("is_splash_ad_hot_start_enable", false),
                pluginBlockList = switchJson.optString("noun_sdk_plugin_block_list", "[]"),
                pluginMode = switchJson.optString("noun_sdk_plugin_mode", "1"),
                isSplashAdEnable = switchJson.optBoolean("is_boot_splash_ad_enable", false),
                isSkitLoadEnable = switchJson.optBoolean("is_skit_load_enable", false)
            )
        } ?: SwitchConfigs()

        return BootSettingsEntity(
            appType = appType,
            appConfig = appConfig,
            tabConfig = tabConfig,
            switchConfigs = switchConfigs
        )
    }

    private class BootSettingsCallbackAdapter(
        private val callback: SettingsCallback
    ) : BootSettingsCallback {
        /**
         * The raw JSON is saved before parsing, so the stored copy is the one the next launch
         * reads. onFinish runs last, after settings and cachedJson hold the new values.
         */
        override fun onSuccess(content: JSONObject, body: JSONObject, header: Map<String, String>?) {
            // optJSONObject yields null when user_info is missing, and that null is passed on.
            LoginManager.reportLoginSuccess(content.optJSONObject("user_info"), header)

            val jsonString = content.toString()
            saveSettingsJson(jsonString)
            // The A/B data lives in the outer response's extra object, not in the data object
            // parsed below.
            parseAbConfig(body.optJSONObject("extra"))

            settings = parseBootSettings(content)

            cachedJson = jsonString
            callback.onFinish()
        }

        override fun onFailure() {
            // Failures carry no detail: the code is -1 and the message is empty.
            callback.onError(-1, "")
        }
    }

    /**
     * Callers can read the stored settings right after this returns, before the fetch completes.
     * If no copy is stored, settings keeps its defaults until onFinish.
     */
    fun loadSettings(callback: SettingsCallback) {
        loadCachedSettings()
        fetchSettings(callback)
    }

    private fun fetchSettings(callback: SettingsCallback) {
        BootSettingsFetcher.requestBootSettings(BootSettingsCallbackAdapter(callback))
    }

    private fun saveSettingsJson(json: String) {
        ApiSp.getInstance("").put("noun_boot_settings_data", json)
    }

    private fun parseAbConfig(extraJson: JSONObject?) {
        // Any error from the nested parsing is swallowed, leaving spApiConfig and extraJson as
        // they were.
        runCatching {
            // ab_params is a string holding JSON, so it is parsed a second time before sp_api is
            // read. A missing sp_api gives Gson a null string, which makes fromJson return null
            // and skips the update.
            extraJson?.optJSONObject("ab_config")?.optString("ab_params")?.let { abParams ->
                Gson().fromJson(
                    JSONObject(abParams).optJSONObject("sp_api")?.toString(),
                    AbSettingsEntity::class.java
                )?.let { config ->
                    spApiConfig = config
                    // The this prefix is needed because the parameter extraJson shadows the
                    // property.
                    this.extraJson = extraJson.toString()
                }
            }
        }
    }

    private fun loadCachedSettings() {
        // Shares the key noun_boot_settings_data with saveSettingsJson. The stored text goes to
        // JSONObject's constructor, which throws on text that is not a JSON object.
        ApiSp.getInstance("").getString("noun_boot_settings_data", "")
            ?.takeIf { it.isNotEmpty() }?.let { cachedJson ->
                settings = parseBootSettings(JSONObject(cachedJson))
                this.cachedJson = cachedJson
            }
    }
}
