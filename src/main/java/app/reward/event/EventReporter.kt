/*
 * Adds version, app, block, mediation and tagging fields from shared state to an event's
 * parameters, then logs the event and passes it to the app log proxy.
 */
package app.reward.event

import app.reward.network.RefreshBlockManager
import app.reward.network.RewardState
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.ug.sdk.alvenix.api.AlveNixSDK
import com.bytedance.ug.sdk.alvenix.utils.Logger
import i.g.a.c.rewardcache.RewardAbInfoCache
import org.json.JSONException
import org.json.JSONObject

object EventReporter {

    fun reportEvent(event: String, params: JSONObject?) {
        // A given params object is filled in place, not copied.
        val json = params ?: JSONObject()
        try {
            json.put("alralin_alvenix_version", "1.0.1.0")
            json.put("alralin_alvenix_version_code", AlveNixSDK.VERSION_CODE.toString())
            json.put("alralin_alvenix_version_name", AlveNixSDK.VERSION_NAME)
            // 获取当前媒体sdk的 版本号与版本名
            json.put("alralin_media_sdk_version_code", RewardState.appConfig?.mediaVersionCode)
            json.put("alralin_media_sdk_version_name", RewardState.appConfig?.mediaVersionName)
            json.put("alralin_alvenix_plugin_version_code", AlveNixSDK.getPluginVersionCode().toString())
            json.put("alralin_alvenix_plugin_version_name", AlveNixSDK.getPluginVersionName())
            json.put("app_id", RewardState.appId)
            // A source set by the caller is kept; the value client is used only when the key is
            // missing.
            if (!json.has("source")) {
                json.put("source", "client")
            }
            json.put("alralin_alvenix_is_block", RefreshBlockManager.isBlocked())
            // The value is the string "true" only when both mediation flags are true; a null
            // adConfig gives "false".
            json.put("is_use_mediation", (RewardState.adConfig?.isMediationSdk == true && RewardState.adConfig?.isUseMediation == true).toString())

            RewardState.appConfig
                ?.eventTag
                ?.takeIf { it.isNotEmpty() }
                ?.let { json.put("custom_tag", it) }

            // These entries are written after the fixed keys, so an entry with the same key
            // overwrites the earlier value.
            RewardState.appConfig
                ?.extraEventParams
                ?.run {
                    entries.forEach {
                        json.put(it.key, it.value)
                    }
                }

            // Key info is added only when the key is absent and the cache returns a non-null
            // value.
            if (!json.has("jf_key_info")) {
                RewardAbInfoCache.getKeyInfo()?.let {
                    json.put("jf_key_info", it)
                }
            }
        } catch (e: JSONException) {
            // A JSONException stops the enrichment partway, but the event is still logged and sent
            // with the keys added so far.
            e.printStackTrace()
        }

        Logger.d("RedPackageLog", "event name = $event  params = $json")
        AppLogProxy.onEventV3(event, json)
    }
}
