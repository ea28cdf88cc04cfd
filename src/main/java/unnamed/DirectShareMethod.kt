/*
 * Shares content for the page through the config manager. It uses the current Activity from the
 * bridge's context provider and a ShareInfo parsed from the data map. The callback reports success
 * or failure according to the Boolean that share returns.
 */
package unnamed

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.alvenix.api.model.ShareInfo
import com.bytedance.ug.sdk.alvenix.utils.Logger
import ads.manager.AlveNixConfigManager

class DirectShareMethod : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        this.contextProviderFactory?.let { provider ->
            provider.provideInstance(Activity::class.java)?.let { activity ->
                params.getMap("data")?.let { dataMap ->
                    XReadableJSONUtils.xReadableMapToJSONObject(dataMap)?.let { dataJSONObject ->
                        val shareInfo = ShareInfo.extract(dataJSONObject)
                        if (AlveNixConfigManager.getInstance().share(activity, shareInfo)) {
                            onSuccess(callback, mutableMapOf(), "success")
                        } else {
                            onFailure(callback, 0, "failed")
                        }
                    }
                }
                // Once an Activity is found, this return always runs. The missing-activity failure
                // below is therefore sent only when the provider or the Activity is null.
                return
            }
        }
        onFailure(callback, 0, "activity not provided in host")
    }

    override fun getName(): String {
        return "alvenixDirectShare"
    }
}
