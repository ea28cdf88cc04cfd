/*
 * Handles nounRequestNetwork, a bridge call marked PRIVATE that lets page script run an HTTP
 * request through the native RequestTask. The method, url, params, body content type and header
 * strings are read from data, and the task is submitted to ThreadPlus. handle therefore returns at
 * once, and the callback is answered later from RequestTask.RequestCallback. A reply whose body
 * parses as JSON becomes a success with error_code 200. Parse errors and request failures become
 * failures with code 0.
 */
package app.noun.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgeMethod.Access
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import com.alralin.nounsdk.api.utils.NounLogger
import java.util.LinkedHashMap
import org.json.JSONObject

class RequestNetworkMethod : XCoreBridgeMethod() {

    override fun getName() = "nounRequestNetwork"

    override fun getAccess(): Access {
        return Access.PRIVATE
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
        // Only a missing data map is rejected here. Each absent field below reads as an empty
        // string through optString.
        if (jsonObject == null) {
            onFailure(callback, 0, "data empty")
            return
        }
        val method = jsonObject.optString("method")
        val url = jsonObject.optString("url")
        val paramsStr = jsonObject.optString("params")
        val contentType = jsonObject.optString("body_content_type")
        val header = jsonObject.optString("header")

        NounLogger.d("$name called with params url=$url, method=$method, params=$paramsStr, content_type=$contentType, header=$header")


        ThreadPlus.submitRunnable(
            RequestTask(
                url,
                method,
                paramsStr,
                contentType,
                header,
                object : RequestTask.RequestCallback {
                    override fun onSuccess(resp: String, respHeader: String) {
                        try {
                            val result: MutableMap<String, Any> = LinkedHashMap()
                            result["error_code"] = 200
                            result["error_message"] = "success"
                            // Both body and header must be JSON object text. If either fails to
                            // parse, the catch below turns the reply into a failure carrying the
                            // exception text.
                            result["res_data"] = JSONObject(resp)
                            // An empty header string leaves out the res_header key instead of
                            // failing to parse.
                            if (respHeader.isNotEmpty()) {
                                result["res_header"] = JSONObject(respHeader)
                            }

                            this@RequestNetworkMethod.onSuccess(callback, result)
                            NounLogger.d("$name onsuccess $resp $respHeader")
                        } catch (e: Throwable) {
                            this@RequestNetworkMethod.onFailure(callback, 0, e.toString())
                        }
                    }

                    override fun onFailure(code: Int, msg: String) {
                        NounLogger.d("$name onFail $code $msg")
                        val result: MutableMap<String, Any> = LinkedHashMap()
                        // The request's own code and message travel in the extra map, while the
                        // bridge-level code stays 0 with a fixed message.
                        result["error_code"] = code
                        result["error_message"] = msg
                        this@RequestNetworkMethod.onFailure(
                            callback,
                            0,
                            "request failed",
                            result
                        )
                    }
                })
        )
    }
}
