/*
 * Handles the page's alvenixNotifyCpm bridge call by turning its data payload into a CPM
 * notification on the AlveNixSdk singleton. handle reads data.result. A value of 1 passes a parsed
 * reward and an optional biz_extra object to notifyCpmGet, while 0, -1 or an unusable cpm go to
 * notifyCpmError. The page's callback fails only when data is missing and otherwise succeeds,
 * whatever was notified.
 */
package alvenix.bridge.methods

import android.text.TextUtils
import ads.manager.AlveNixSdk
import ads.utils.RewardParser
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import org.json.JSONException
import org.json.JSONObject
import com.bytedance.ug.sdk.alvenix.api.utils.ErrorConstants

class NotifyCpmMethod : XCoreBridgeMethod() {
    override fun getName(): String {
        return "alvenixNotifyCpm"
    }

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        val data = params.getMap("data")?.let {
            XReadableJSONUtils.xReadableMapToJSONObject(
                it
            )
        }
        // A missing data map leaves data null and ends here.
        if (data == null) {
            //参数空异常
            val map = linkedMapOf<String, Any>()
            try {
                map["error_code"] = ErrorConstants.ERROR_DATA_NULL
                map["error_msg"] = "input_params_empty"
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Failure code 2 goes back to the page with error_code and error_msg in the map, and
            // no SDK notification is sent in this case.
            onFailure(callback, 2, "data empty", map)
            return
        }

        // A missing result defaults to -1 and is reported as a client error. Values other than 1,
        // 0 and -1 notify nothing but still succeed below.
        val result = data.optInt("result", -1)
        if (result == 1) {
            val cpmCode: String = data.optString("cpm")
            if (cpmCode.isNotEmpty()) {
                // The cpm string is wrapped as return_value for RewardParser, and a parsed reward
                // of 0 is reported as an error instead of a reward.
                val cpmResult = JSONObject()
                cpmResult.put("return_value", cpmCode)
                val cpmReward: Int = RewardParser.parseReturnValue(cpmResult)
                val jsonString = data.optString("biz_extra")
                var bizExtra: JSONObject? = null
                if (!TextUtils.isEmpty(jsonString)) {
                    // Malformed biz_extra becomes null instead of failing the call, so the reward
                    // is still delivered.
                    bizExtra = try {
                        JSONObject(jsonString)
                    } catch (e: JSONException) {
                        null
                    }
                }
                if (cpmReward == 0) {
                    AlveNixSdk.getInstance().notifyCpmError(90002, "data empty")
                } else {
                    //正常回调结果
                    AlveNixSdk.getInstance().notifyCpmGet(cpmReward, bizExtra)
                }
            } else {
                //客户端回调异常
                AlveNixSdk.getInstance().notifyCpmError(90002, "data empty")
            }
        } else if (result == 0){
            val errorJson = data.optJSONObject("error")
            if (errorJson != null) {
                val errorCode = errorJson.optString("error_code")
                val errorMsg = errorJson.optString("error_msg")
                try {
                    // error_code arrives as a string; if it is not a valid integer, toInt throws
                    // and the error is not forwarded.
                    AlveNixSdk.getInstance().notifyCpmError(errorCode.toInt(), errorMsg)
                } catch (e: Exception) {
                }
            }
        } else if (result == -1){
            //客户端回调异常
            AlveNixSdk.getInstance().notifyCpmError(90002, "result code = -1")
        }

        // Reached for every non-null data, so success only confirms receipt, not a valid CPM.
        onSuccess(callback, linkedMapOf(), "success")
    }

}
