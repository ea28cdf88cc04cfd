/*
 * Describes boot-time settings that Gson reads: an app type plus nested app, tab and switch
 * configs. Each config defaults to a fresh instance, so a partial JSON object still yields a
 * complete entity, and equality covers all four fields.
 */
package app.boot

import com.google.gson.annotations.SerializedName

data class BootSettingsEntity(
    @SerializedName("app_type")
    val appType: Int = 1,
    @SerializedName("app_config")
    val appConfig: BootAppConfig = BootAppConfig(),
    @SerializedName("tab_config")
    val tabConfig: TabConfig = TabConfig(),
    @SerializedName("switch_settings")
    val switchConfigs: SwitchConfigs = SwitchConfigs()
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BootSettingsEntity) return false
        if (appType != other.appType) return false
        if (appConfig != other.appConfig) return false
        if (tabConfig != other.tabConfig) return false
        if (switchConfigs != other.switchConfigs) return false
        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in with a factor of 31, so order matters: ((appType*31 +
        // appConfig)*31 + tabConfig)*31 + switchConfigs hashes.
        var result = appType
        result = 31 * result + appConfig.hashCode()
        result = 31 * result + tabConfig.hashCode()
        result = 31 * result + switchConfigs.hashCode()
        return result
    }

    override fun toString(): String {
        return "NounBootSettingsEntity(appType=$appType, appConfig=$appConfig, tabConfig=$tabConfig, switchConfigs=$switchConfigs)"
    }
}
