/*
 * Feature switches read by Gson; every Boolean defaults to false, so an absent key turns its
 * feature off.
 */
package app.boot

import com.google.gson.annotations.SerializedName

data class SwitchConfigs(
    @SerializedName("is_splash_ad_enable")
    val splashAdEnable: Boolean = false,

    @SerializedName("is_splash_ad_hot_start_enable")
    val splashAdHotStartEnable: Boolean = false,

    @SerializedName("noun_sdk_plugin_block_list")
    val pluginBlockList: String = "[]",

    @SerializedName("noun_sdk_plugin_mode")
    val pluginMode: String = "1",

    @SerializedName("is_boot_splash_ad_enable")
    val isSplashAdEnable: Boolean = false,

    @SerializedName("is_skit_load_enable")
    val isSkitLoadEnable: Boolean = false,
)
