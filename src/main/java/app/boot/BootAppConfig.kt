/*
 * Holds the app-level boot options, each with a default for when it is absent, and nests the ad,
 * skit-load and drama-tab sub-configurations.
 */
package app.boot

import com.google.gson.annotations.SerializedName

/**
 * Under Gson, the key max_single_reward fills eachEpisodeReward, while the other keys match their
 * property names in snake case.
 */
data class BootAppConfig(
    @SerializedName("launch_login_style")
    val launchLoginStyle: String = "normal",

    @SerializedName("max_single_reward")
    val eachEpisodeReward: Int = 0,

    @SerializedName("disable_reward")
    val disableReward: Boolean = false,

    @SerializedName("ad_config_list")
    val adConfigList: AdConfigList = AdConfigList(),

    @SerializedName("skit_load_config")
    val skitLoadConfig: SkitLoadConfig = SkitLoadConfig(),

    @SerializedName("drama_columns")
    val dramaColumns: Int = 2,

    @SerializedName("drama_tab_config")
    val dramaTabFragmentConfig: DramaTabConfig = DramaTabConfig()
) {
    companion object
}
