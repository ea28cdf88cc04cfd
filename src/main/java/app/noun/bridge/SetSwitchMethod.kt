/*
 * Handles nounSetSwitch by reading data.key and data.state and storing the boolean in the matching
 * LocalSettings switch. For two of the three keys, the value is also passed on to the SDK that
 * uses it. Missing fields or an unknown key fail with code 0 and "data empty", and any thrown
 * error fails with the exception text. Otherwise an empty success map is returned.
 */
package app.noun.bridge

import app.boot.LocalSettings
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.sdk.dp.DPUpdate
import com.alralin.nounsdk.ad.AdInitMediationImpl
import com.alralin.nounsdk.ad.AdInitOhayooImpl
import com.alralin.nounsdk.api.utils.AdSdkType
import com.alralin.nounsdk.api.utils.AdTypeUtils

class SetSwitchMethod : XCoreBridgeMethod() {
    override fun getName(): String {
        return "nounSetSwitch"
    }

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        try {
            val data = params.getMap("data")
            val jsonObject = data?.let {
                XReadableJSONUtils.xReadableMapToJSONObject(data)
            }
            if (jsonObject == null || !jsonObject.has("state") || !jsonObject.has("key")) {
                onFailure(callback, 0, "data empty")
                return
            }
            // The has check guarantees a state field exists, but optBoolean still yields false for
            // a value it cannot read as a boolean, for example the number 1.
            val state = jsonObject.optBoolean("state")
            val key = jsonObject.optString("key")

            when (key) {
                "auto_unlock_consume" -> {
                    LocalSettings.autoUnlockConsume = state
                }

                "personal_ad" -> {
                    LocalSettings.personalSwitchAd = state

                    // Only the active ad SDK is told. Any other type keeps just the stored value.
                    when (AdTypeUtils.getAdType()) {
                        AdSdkType.OHAYOO -> AdInitOhayooImpl.setPersonalSwitch(state)
                        AdSdkType.MEDIATION -> AdInitMediationImpl.setPersonalSwitch(state)
                        else -> {}
                    }
                }

                "personal_dp" -> {
                    LocalSettings.personalSwitchDp = state
                    // The stored value is read back right after being set, so the DP SDK receives
                    // the same state.
                    DPUpdate.setPersonalRec(LocalSettings.personalSwitchDp)
                }

                else -> {
                    onFailure(callback, 0, "data empty")
                    return
                }
            }

            onSuccess(callback, mutableMapOf<String, Any>(), "success")
        } catch (e: Throwable) {
            onFailure(callback, 0, e.toString())
        }
    }
}
