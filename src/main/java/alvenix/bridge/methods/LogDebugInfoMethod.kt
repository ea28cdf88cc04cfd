/*
 * Bridge method "alvenixSendSdkDebugInfo" copies a tag and a message sent by the page into Logger,
 * at the level the page names; no answer is sent to the callback.
 */
package alvenix.bridge.methods

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger

class LogDebugInfoMethod : XCoreBridgeMethod() {

    override fun getName(): String = "alvenixSendSdkDebugInfo"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val callData = params.getMap("data")
        val jsonObject = callData?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
        val tag = jsonObject?.optString("tag")
        val level = jsonObject?.optString("level")
        val msg = jsonObject?.optString("msg")
        // A missing "data" map, or a level other than the four names, logs nothing; optString
        // yields an empty string for an absent key, so a missing "msg" logs an empty message.
        when (level) {
            "info" -> {
                Logger.i(tag, msg.toString())
            }
            "debug" -> {
                Logger.d(tag, msg.toString())
            }
            "error" -> {
                Logger.e(tag, msg.toString())
            }
            "warning" -> {
                Logger.w(tag, msg.toString())
            }
        }
    }
}
