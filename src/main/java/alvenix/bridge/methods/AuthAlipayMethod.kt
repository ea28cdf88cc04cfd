/*
 * Bridges a web call that starts an authorization with the auth_info string from the page. handle
 * first checks that a hard-coded app package is installed and fails at once if it is not.
 * Otherwise it queues AuthRunnable on TaskExecutor, which calls AlveNixConfigManager.authAlipay.
 * The nested AuthCallback then answers the same bridge callback once, copying either the result
 * JSON into the success map or the error code and message into the failure map.
 */
package alvenix.bridge.methods

import ads.manager.AlveNixConfigManager
import lucky.download.TaskExecutor
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.api.callback.IAuthCallback
import com.bytedance.ug.sdk.alvenix.api.utils.ToolUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import org.json.JSONException
import org.json.JSONObject
import com.bytedance.ug.sdk.alvenix.api.utils.ErrorConstants

class AuthAlipayMethod : XCoreBridgeMethod() {
    override fun getName(): String = "alvenixAuthAlipay"

    override fun handle(param: XReadableMap, callback: XBridgeMethod.Callback, xBridgePlatformType: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $param")
        val data = param.getString("auth_info")
        val isAliPayInstalled: Boolean = ToolUtils.isInstalledApp("com.eg.android.AlipayGphone")
        if (!isAliPayInstalled) {
            val extMap = mutableMapOf<String, Any>()
            try {
                extMap["error_code"] = ErrorConstants.ERROR_PACKAGE_NOT_INSTALL
                extMap["error_msg"] = "wx_not_install"
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            onFailure(callback, 0, "", extMap)
            return
        }
        // handle returns here without answering the page; the reply comes later, and only from
        // AuthCallback.
        TaskExecutor.execute(AuthRunnable(data, callback))
    }

    inner class AuthRunnable(private val authInfo: String, private val xBridgeMethodCallback: XBridgeMethod.Callback) : Runnable {
        override fun run() {
            AlveNixConfigManager.getInstance().authAlipay(authInfo, AuthCallback())
        }

        inner class AuthCallback : IAuthCallback {

            /**
             * Copies every top-level key of the result; nested objects stay JSONObject values
             * rather than being flattened.
             */
            override fun onSuccess(data: JSONObject) {
                val extMap = mutableMapOf<String, Any>()
                val iterator = data.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val value = data.get(key)
                    extMap[key] = value
                }
                // Qualified with the outer class because the unqualified name would resolve to
                // this callback's own onSuccess(JSONObject).
                this@AuthAlipayMethod.onSuccess(xBridgeMethodCallback, extMap)
            }

            override fun onFailed(errCode: Int, errMsg: String) {
                val extMap = mutableMapOf<String, Any>()
                try {
                    extMap["error_code"] = errCode
                    extMap["error_msg"] = errMsg
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                onFailure(xBridgeMethodCallback, 0, "", extMap)
            }
        }
    }
}
