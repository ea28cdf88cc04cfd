/*
 * Exposes a JS bridge call, registered as alvenixAuthWX, that runs an authorization through
 * AlveNixConfigManager.authWechat and relays the outcome to the page. It first checks on the
 * calling thread that the package com.tencent.mm is installed, and fails at once with
 * ERROR_PACKAGE_NOT_INSTALL if it is not. Otherwise it hands the work to TaskExecutor, and the
 * bridge callback is answered later from inside the IAuthCallback.
 */
package alvenix.bridge.methods

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.api.callback.IAuthCallback
import com.bytedance.ug.sdk.alvenix.api.utils.ToolUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import lucky.download.TaskExecutor
import ads.manager.AlveNixConfigManager
import org.json.JSONException
import org.json.JSONObject
import com.bytedance.ug.sdk.alvenix.api.utils.ErrorConstants

class AuthWxMethod : XCoreBridgeMethod() {
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        if (!ToolUtils.isInstalledApp("com.tencent.mm")) {
            val resultParams: MutableMap<String, Any?> = mutableMapOf()
            try{
                resultParams["error_code"] = ErrorConstants.ERROR_PACKAGE_NOT_INSTALL
                resultParams["error_msg"] = "wx_not_install"
            }catch (ex: JSONException) {
                ex.printStackTrace()
            }
            // Failure always carries code 0 and an empty message, so the page must read error_code
            // and error_msg from the params map to tell the cases apart.
            onFailure(callback, 0, "", resultParams)
            return
        }
        TaskExecutor.execute {
            AlveNixConfigManager.getInstance().authWechat(object: IAuthCallback {
                override fun onSuccess(result: JSONObject) {
                    val resultParams: MutableMap<String, Any?> = mutableMapOf()
                    // Every top-level key of the result is copied as it is, so nested objects or
                    // arrays pass through unflattened; an empty result gives an empty success map.
                    val keyIt = result.keys()
                    while (keyIt.hasNext()) {
                        val key = keyIt.next()
                        val value = result.get(key)
                        resultParams[key] = value
                    }
                    // The qualified this is needed because the anonymous IAuthCallback has its own
                    // onSuccess, and without it the call would recurse into the callback instead
                    // of answering the bridge.
                    this@AuthWxMethod.onSuccess(callback, resultParams)
                }

                override fun onFailed(errCode: Int, errMsg: String?) {
                    val resultParams: MutableMap<String, Any?> = mutableMapOf()
                    try{
                        resultParams["error_code"] = errCode
                        // errMsg may be null and is then stored as null under error_msg.
                        resultParams["error_msg"] = errMsg
                    }catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                    onFailure(callback, 0, "", resultParams)
                }
            })
        }

    }

    override fun getName(): String = "alvenixAuthWX"
}
