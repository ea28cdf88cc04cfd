/*
 * Answers the alvenixGetDebugInfos bridge call by gathering the user id, device id, oaid, debug
 * flag and the SDK and plugin version names, then returning them as one map through the bridge
 * callback. handle reads every value from the config manager singleton and the SDK. It passes them
 * with a code to sendDebugInfo, which builds the map and picks success or failure.
 */
package alvenix.bridge.methods

import ads.manager.AlveNixConfigManager
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.api.AlveNixSDK
import com.bytedance.ug.sdk.alvenix.utils.Logger
import org.json.JSONException

// region debugInfo回调：alvenixGetDebugInfos
class GetDebugInfosMethod : XCoreBridgeMethod() {

    override fun getName(): String = "alvenixGetDebugInfos"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // uid is turned into text so each identifier in the reply is a string, while the debug
        // flag stays a Boolean.
        val uid = AlveNixConfigManager.getInstance().uid.toString()
        val did = AlveNixConfigManager.getInstance().deviceId
        val oaid = AlveNixConfigManager.getInstance().oaid
        val lcVersion = AlveNixSDK.VERSION_NAME
        val debug = AlveNixConfigManager.getInstance().isDebug()
        val pluginVersion = AlveNixSDK.getPluginVersionName()
        sendDebugInfo(this, callback, 1, uid, did, oaid, lcVersion, pluginVersion, debug)
    }

    // code 为 1 时回调成功，否则回调失败
    private fun sendDebugInfo(method: XCoreBridgeMethod, callback: XBridgeMethod.Callback, code: Int, uid: String, did: String, oaid: String,
                              lcVersion: String, pluginVersion: String, debug: Boolean) {

        // These keys are the names the page reads, so renaming one changes the reply it gets.
        // alvenix_version carries the SDK version name and alvenix_plugin_version the plugin's.
        val dataObj = mutableMapOf<String, Any>()
        try {
            dataObj["uid"] = uid
            dataObj["did"] = did
            dataObj["oaid"] = oaid
            dataObj["alvenix_version"] = lcVersion
            dataObj["debug"] = debug
            dataObj["alvenix_plugin_version"] = pluginVersion

        } catch (e: JSONException) {
            Logger.e(e.toString())
        }
        if (code == 1)
            method.onSuccess(callback, dataObj, "success")
        else
            method.onFailure(callback, code, "failed", mutableMapOf())
    }
}
// endregion
