/*
 * Forwards a typed command with a JSON payload from the page to CommonManager.onCommonCall. A
 * missing data map fails with code 2 and an error map. In every other case the call ends in
 * success, even when the type is empty and nothing is dispatched.
 */
package alvenix.bridge.methods

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.alvenix.api.manager.CommonManager
import org.json.JSONException
import com.bytedance.ug.sdk.alvenix.api.utils.ErrorConstants

class CommonCallMethod : XCoreBridgeMethod() {
    override fun getName(): String = "alvenixCommonCall"
    override fun handle(param: XReadableMap, xBridgeMethodCallback: XBridgeMethod.Callback, xBridgePlatformType: XBridgePlatformType) {
        val data = param.getMap("data")
        // Null here covers an absent data key.
        var paramObj = if (data == null) null else XReadableJSONUtils.xReadableMapToJSONObject(data)
        if (paramObj == null) {
            val extMap = mutableMapOf<String, Any>()
            try {
                extMap["error_code"] = ErrorConstants.ERROR_DATA_NULL
                extMap["error_msg"] = "input_params_empty"
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            onFailure(xBridgeMethodCallback, 2, "data empty", extMap)
            return
        }
        val type = param.getString("type")
        // An empty type skips dispatch but still reports success, so the page cannot tell the two
        // outcomes apart.
        if (type.isNotEmpty()) {
            CommonManager.onCommonCall(type, paramObj)
        }
        onSuccess(xBridgeMethodCallback, mutableMapOf(), "success")
    }
}
