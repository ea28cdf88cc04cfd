/*
 * Lets the page perform an HTTP request through the native NetworkRequest task, and is exposed
 * only with PRIVATE bridge access. handle reads the request description from the data map and
 * hands it to TaskExecutor. The callback is answered later, from whichever NetworkRequestCallback
 * method the task calls.
 */
package alvenix.bridge.methods

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import app.reward.task.NetworkRequest
import lucky.download.TaskExecutor
import org.json.JSONObject

class NetworkRequestMethod: XCoreBridgeMethod() {
    override fun getName(): String =  "alvenixRequestNetwork"

    override fun getAccess(): XBridgeMethod.Access = XBridgeMethod.Access.PRIVATE

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val data = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }?:kotlin.run{
            onFailure(callback,0,"data empty")
            return
        }
        // optString yields an empty string for absent keys, so missing fields are passed on as
        // empty rather than rejected.
        val method = data.optString("method");
        val url = data.optString("url");
        val params = data.optString("params");
        val content_type = data.optString("body_content_type");
        val header = data.optString("header");
        Logger.d("js-bridge", "${getName()} called with params url=$url, method=$method, params=$params, content_type=$content_type, header=$header")
        TaskExecutor.execute(NetworkRequest(url, method, params, content_type, header, object : NetworkRequest.NetworkRequestCallback {
            override fun onSuccess(response: String, respHeader: String) {
                try {
                    val resMap = mutableMapOf<String, Any>()
                    // error_code is fixed at 200 here and does not come from the response.
                    resMap["error_code"] = 200
                    resMap["error_message"] = "success"

                    // The body must be a JSON object; anything else throws and is reported through
                    // the catch as a failure carrying the exception text.
                    val resObj = JSONObject(response)
                    resMap["res_data"] = resObj
                    if (respHeader.isNotEmpty()) {
                        val header = JSONObject(respHeader);
                        resMap["res_header"] = header
                    }
                    onSuccess(callback, resMap)
                    Logger.d("js-bridge", "${getName()} onsuccess $response $respHeader")
                } catch (e: Throwable) {
                    onFailure(callback, 0, e.toString())
                }
            }

            override fun onFailed(errCode: Int, errMsg: String) {
                val errRes = mutableMapOf<String, Any>()
                errRes["error_code"] = errCode
                errRes["error_message"] = errMsg
                Logger.d("js-bridge", "${getName()} onFail $errCode $errMsg")
                // The task's code and message travel in the extra map, while the failure itself
                // always uses code 0 and a fixed message.
                onFailure(callback,0,"request failed", errRes)
            }
        }))
    }
}
