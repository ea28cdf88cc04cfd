/*
 * Serves nounGetSwitch by reading data.key from the call, looking up one of three boolean switches
 * in LocalSettings and returning it as {state: Boolean}. A missing data map, a missing key or an
 * unknown key all fail with code 0 and the same "data empty" message.
 */
package app.noun.bridge

import app.boot.LocalSettings
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import java.util.LinkedHashMap

class GetSwitchMethod : XCoreBridgeMethod() {
    override fun getName(): String {
        return "nounGetSwitch"
    }

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        val data = params.getMap("data")
        val jsonObject = data?.let {
            XReadableJSONUtils.xReadableMapToJSONObject(data)
        }
        if (jsonObject == null || !jsonObject.has("key")) {
            onFailure(callback, 0, "data empty")
            return
        }

        // The has check above ensures a value exists. A non-string key is turned into its string
        // form, for example 1 becomes "1", and then falls to the else branch.
        val key = jsonObject.optString("key")
        val payload: Boolean = when (key) {
            "auto_unlock_consume" -> {
                LocalSettings.autoUnlockConsume
            }

            "personal_ad" -> {
                LocalSettings.personalSwitchAd
            }

            "personal_dp" -> {
                LocalSettings.personalSwitchDp
            }

            else -> {
                onFailure(callback, 0, "data empty")
                return
            }
        }

        val result: MutableMap<String, Any> = LinkedHashMap()
        result["state"] = payload

        onSuccess(callback, result, "success")
    }
}
