/*
 * Builds a request body of device identifiers, posts it synchronously to the settings endpoint and
 * reports the result to a SettingsCallback on the caller's thread. The did always goes into the
 * body. The Android id and oaid are added only when they are non-null and non-blank, so an absent
 * id leaves its key out. A success needs non-empty content, JSON that parses and error code 0.
 */
package app.reward.settings

import app.json.JsonUtils
import app.reward.network.OaidProvider
import app.reward.network.RewardNetworkHelper
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.ug.sdk.alvenix.utils.ResponseUtils
import org.json.JSONObject

/**
 * Settings获取器
 */
object SettingsFetcher {
    /**
     * 获取设置
     * @param callback 获取设置回调接口
     */
    fun fetchSettings(callback: SettingsCallback) {
        // 新建请求体对象
        val requestBody = JSONObject()
        requestBody.put("rap_id", AppLogProxy.getDid())
        val oaidProvider = OaidProvider
        // ranId
        oaidProvider.getAndroidId()?.let {
            if (it.isNotBlank()) {
                requestBody.put("ran_id", it)
            }
        }
        // roaId
        oaidProvider.getOaid()?.let {
            if (it.isNotBlank()) {
                requestBody.put("roa_id", it)
            }
        }

        val netHelper = RewardNetworkHelper
        // 发送网络请求
        val netResponse = netHelper.executePost(
            20480,
            "${netHelper.getBaseUrl()}/reward/customer/init/settings",
            requestBody,
            null
        )
        // Runs on the calling thread and invokes the callback there; an empty body or
        // unparseable JSON counts as failure.
        if (netResponse.content.isNotEmpty()) {
            // A null parse result reports failure and returns at once, so onSuccess never receives
            // a partly parsed object.
            val responseObject = JsonUtils.toJsonObject(netResponse.content) ?: run { callback.onFailure(); return }
            // 成功
            if (ResponseUtils.getIntErrorCode(responseObject) == 0) {
                responseObject.optJSONObject("data")?.let {
                    // 拿到setting信息，回调success
                    callback.onSuccess(it.optBoolean("hit_csj_antispam"), it)
                }
            } else {
                callback.onFailure()
            }
        } else {
            callback.onFailure()
        }
    }
}
