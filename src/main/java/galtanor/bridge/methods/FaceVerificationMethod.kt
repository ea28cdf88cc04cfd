/*
 * Handles "ttcjpay.faceVerification" by passing scene, ticket, mode and cert_app_id to
 * EventTracker's face-liveness flow and relaying its result to the page. FaceLiveResultAdapter
 * reshapes the flow's result JSON into code, errMsg, ticket and faceData and wraps it under
 * "data". It then calls success on the UI thread. Every result, including error codes, goes back
 * through success, so the caller must read code to tell outcomes apart.
 */
package galtanor.bridge.methods

import android.app.Activity
import android.content.Context
import app.monitor.EventTracker
import app.pay.util.ThreadUtils
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import org.json.JSONObject
import pay.bridge.method.BaseBridgeMethod
import java.util.HashMap

@XBridgeMethod(name = "ttcjpay.faceVerification")
class FaceVerificationMethod : BaseBridgeMethod() {

    private val methodName = "ttcjpay.faceVerification"

    override fun invokeBridge(context: Context, bridgeParams: JSONObject, callback: ICJPayXBridgeCallback) {
        // A missing key becomes "" through optString, so all four entries are always present in
        // params.
        val params = HashMap<String, String>()
        val scene = bridgeParams.optString("scene")
        params["scene"] = scene
        val ticket = bridgeParams.optString("ticket")
        params["ticket"] = ticket
        val mode = bridgeParams.optString("mode")
        params["mode"] = mode
        val ticketAppId = bridgeParams.optString("cert_app_id")
        params["cert_app_id"] = ticketAppId
        val eventListener = FaceLiveResultAdapter(callback)
        // The context is cast to Activity. A non-Activity context throws ClassCastException here,
        // and this method does not catch it.
        EventTracker.getInstance().startFaceLive(context as Activity, params, eventListener)
    }

    override fun getName(): String = methodName

    private class FaceLiveResultAdapter(private val callback: ICJPayXBridgeCallback) : TTCJPayDoFaceLive.TTCJPayFaceLiveCallback {
        override fun onResult(result: JSONObject) {
            val resultData = JSONObject()
            try {
                // optInt gives 0 when errorCode is absent.
                val code = result.optInt("errorCode")
                val errMsg = result.optString("errorMsg")
                var faceData = ""
                resultData.put("code", code)
                resultData.put("errMsg", errMsg)
                resultData.put("ticket", result.optString("ticket"))
                // If jsonData is present but not a JSON object, optJSONObject yields null and the
                // chained call throws. The catch below then leaves faceData out while the earlier
                // fields stay.
                if (result.has("jsonData")) {
                    faceData = result.optJSONObject("jsonData").optString("sdk_data")
                }
                resultData.put("faceData", faceData)
            } catch (ignore: Exception) {
            }

            val resultMap = HashMap<String, Any>()
            resultMap["data"] = resultData
            // The callback is posted to the UI thread via ThreadUtils.runOnUi, whatever thread
            // onResult runs on.
            ThreadUtils.runOnUi(object : Runnable {
                override fun run() {
                    callback.success(resultMap)
                }
            })
        }
    }
}
