/*
 * Answers alvenixIsLogin with a map whose is_login entry is 1 when the config manager reports a
 * logged-in user and 0 otherwise.
 */
package alvenix.bridge.methods

import ads.manager.AlveNixConfigManager
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.utils.Logger
import org.json.JSONException

// region alvenixIsLogin 查询登录
class IsLoginMethod : XCoreBridgeMethod() {

    override fun getName(): String = "alvenixIsLogin"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val retMap = mutableMapOf<String, Any>()
        try {
            // The login state goes out as an integer, not a Boolean, so the page compares it with
            // 1. A caught exception reports failure with code 0 and its message, or empty text
            // when there is none.
            retMap["is_login"] = (if (AlveNixConfigManager.getInstance().isLoggedIn) 1 else 0)
            onSuccess(callback, retMap, "success")
        } catch (e: JSONException) {
            onFailure(callback, 0, e.message ?: "")
        }
    }
}
// endregion
