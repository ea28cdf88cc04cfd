/*
 * Lists the policy documents, defaulting to two entries whose links join BackendSwitch.url of a
 * base host with a page path.
 */
package app.boot

import app.config.BackendSwitch
import com.google.gson.annotations.SerializedName

data class PrivacyConfig(
    @SerializedName("policy_h5_list")
    val policyH5List: List<PolicyEntity> =  listOf(
        PolicyEntity( BackendSwitch.url("https://sp-api.csjdeveloper.com") + "/playlet/page/privacy?privacy_key=shortEpisodeUserAgreement&disable_loading=1","user_policy", "用户协议"),
        PolicyEntity( BackendSwitch.url("https://sp-api.csjdeveloper.com") + "/playlet/page/privacy?privacy_key=shortEpisodePrivacy&disable_loading=1","reverso_policy", "隐私政策"),
    )
)
