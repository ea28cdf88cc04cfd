/*
 * Answers whether a bridge method name is registered by looking it up in XBridge under platform
 * ALL and namespace DEFAULT, then replying with isAvailable.
 */
package alvenix.bridge.methods

import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger

class CanIUseMethod : XCoreBridgeMethod() {
    override fun getName(): String
        = "alvenixCanIUse"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // The return inside this let exits handle itself, so a missing data map ends the call with
        // the params empty failure.
        params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }.let {
            Logger.d("js-bridge", "alvenixCanIUse  ${it} ")
            if (it == null) {
                onFailure(callback, 0, "params empty")
                return
            }
            // A blank method name is turned into null here, so it takes the same params empty
            // failure as a missing one.
            val method = it.getString("method")
                .let { name ->
                    name?.takeUnless { text -> text.isBlank() }
                }
            method?.let { name ->
                XBridge.findMethodClass(XBridgePlatformType.ALL, name, "DEFAULT")?.let { methodClass ->
                    onSuccess(callback, mapOf("isAvailable" to true), "success")
                } ?: run {
                    //方法不存在
                    onSuccess(callback, mapOf("isAvailable" to false))
                }
            } ?: run {
                //方法名为空
                onFailure(callback, 0, "params empty")
            }
        }
    }
}
