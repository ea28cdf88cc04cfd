/*
 * Starts the mediation ad SDK and keeps user data for later config updates. initAdSdk builds the
 * configuration once and reports through a success/message callback. setPersonalSwitch and
 * updateDid both write into userDataMap and push the whole map, serialized by getData, as a new
 * config update. Each update therefore carries every entry written so far.
 */
package com.alralin.nounsdk.ad

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.IMediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

object AdInitMediationImpl {
    /**
     * Shared by setPersonalSwitch and updateDid; entries are overwritten but never removed.
     */
    private val userDataMap = HashMap<String, String>()

    /**
     * Serializes the map as an array of name/value objects: {"personal_ads_type":"1"} becomes
     * [{"name":"personal_ads_type","value":"1"}]. The order follows HashMap iteration, and a JSON
     * failure returns an empty string.
     */
    private fun getData(): String {
        try {
            val array = JSONArray()
            for ((key, value) in userDataMap) {
                val obj = JSONObject()
                obj.put("name", key)
                obj.put("value", value)
                array.put(obj)
            }
            return array.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun initAdSdk(
        siteId: String,
        isDebug: Boolean,
        context: Context,
        callback: (success: Boolean, msg: String) -> Unit,
        didProvider: () -> String
    ) {
        val adConfig = TTAdConfig.Builder().appId(siteId).useTextureView(true)
            .appName("pangolin_demo")
            .titleBarTheme(1).allowShowNotify(true)
            .debug(isDebug)
            .directDownloadNetworkType(4, 3)
            .supportMultiProcess(true)
            .setMediationConfig(object : IMediationConfig {
                override fun getMediationConfigUserInfoForSegment(): MediationConfigUserInfoForSegment? {
                    return null
                }

                override fun getCustomLocalConfig(): JSONObject? {
                    return JSONObject()
                }

                // didProvider is called each time the SDK asks, so this returns the current DID
                // rather than one captured at init.
                override fun getPublisherDid(): String? {
                    return didProvider.invoke()
                }

                override fun getOpensdkVer(): String? {
                    return null
                }

                override fun getHttps(): Boolean {
                    return false
                }

                override fun wxAppId(): String? {
                    return null
                }

                override fun isWxInstalled(): Boolean {
                    return false
                }

                override fun isOpenAdnTest(): Boolean {
                    return false
                }

                override fun isSupportH265(): Boolean {
                    return false
                }

                override fun isSupportSplashZoomout(): Boolean {
                    return false
                }

                override fun getLocalExtra(): Map<String, Any>? {
                    val map: MutableMap<String, Any> = HashMap()
                    // Each call produces a new request ID alongside the current DID.
                    map["jf_req_id"] = UUID.randomUUID().toString()
                    map["media_did"] = didProvider.invoke()
                    return map
                }
            }).useMediation(true).customController(object : TTCustomController() {
                override fun isCanUsePhoneState(): Boolean {
                    return false
                }
            })
            .build()
        TTAdSdk.init(
            context, adConfig,
            object : TTAdSdk.InitCallback {
                override fun success() {
                    callback.invoke(true, "")
                }

                // The numeric code is dropped; only the message reaches the caller.
                override fun fail(code: Int, msg: String) {
                    callback.invoke(false, msg)
                }
            })
    }

    fun setPersonalSwitch(useAdsSwitch: Boolean) {
        userDataMap["personal_ads_type"] = if (useAdsSwitch) "1" else "0"
        TTAdSdk.updateAdConfig(
            TTAdConfig.Builder()
                .data(getData())
                .build()
        )
    }

    fun updateDid(did: String) {
        // The DID goes both to the mediation manager and into userDataMap with a new request ID,
        // so the data update below sends it too.
        TTAdSdk.getMediationManager().setPulisherDid(did)
        userDataMap["media_did"] = did
        userDataMap["jf_req_id"] = UUID.randomUUID().toString()
        TTAdSdk.updateAdConfig(
            TTAdConfig.Builder()
                .data(getData())
                .build()
        )
    }
}
