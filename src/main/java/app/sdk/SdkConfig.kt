/*
 * Values and an event sink passed to SdkFacade.init; NounSdkInitializer fills them from app state.
 */
package app.sdk

import android.content.Context
import org.json.JSONObject

/**
 * SDK 配置接口
 */
interface SdkConfig {
    val productName: String
    val context: Context
    val wxAppId: String
    fun sendEvent(eventName: String, jsonObject: JSONObject?)
}
