/*
 * Models the main settings payload that SettingsManager parses with Gson from cached or fetched
 * JSON and keeps as its current settings. Every field has a default, so keys missing from the JSON
 * fall back to empty lists or freshly built nested configs. Equality and hashing cover all seven
 * fields, including the contents of the lists.
 */
package app.boot

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor that Gson
 * can use, and those defaults survive deserialization.
 */
data class SettingsEntity(
    @SerializedName("encrypt_path_list")
    val encryptPathList: List<String> = emptyList(),
    @SerializedName("switch_settings")
    val switchConfigs: SwitchConfigs = SwitchConfigs(),
    @SerializedName("account_config")
    val accountConfig: AccountConfig = AccountConfig(),
    @SerializedName("policy_config")
    val privacyConfig: PrivacyConfig = PrivacyConfig(),
    @SerializedName("video_config")
    val videoConfig: VideoConfig = VideoConfig(),
    @SerializedName("ad_config_list")
    val adConfigList: AdConfigList = AdConfigList(),
    @SerializedName("skit_id_list")
    val skitIdList: List<Int> = ArrayList()
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SettingsEntity) return false
        if (encryptPathList != other.encryptPathList) return false
        if (switchConfigs != other.switchConfigs) return false
        if (accountConfig != other.accountConfig) return false
        if (privacyConfig != other.privacyConfig) return false
        if (videoConfig != other.videoConfig) return false
        if (adConfigList != other.adConfigList) return false
        if (skitIdList != other.skitIdList) return false
        return true
    }

    override fun hashCode(): Int {
        // Starts from the hash of the path list and folds in each later field with a factor of 31,
        // so entities with equal lists and configs hash alike, as equals requires.
        var result = encryptPathList.hashCode()
        result = 31 * result + switchConfigs.hashCode()
        result = 31 * result + accountConfig.hashCode()
        result = 31 * result + privacyConfig.hashCode()
        result = 31 * result + videoConfig.hashCode()
        result = 31 * result + adConfigList.hashCode()
        result = 31 * result + skitIdList.hashCode()
        return result
    }

    override fun toString(): String {
        return "NounSettingsEntity(encryptPathList=$encryptPathList, switchConfigs=$switchConfigs, accountConfig=$accountConfig, privacyConfig=$privacyConfig, videoConfig=$videoConfig, adConfigList=$adConfigList, skitIdList=$skitIdList)"
    }
}
