/*
 * Answers alvenixPreloadAd by checking the host context and then validating the data object from
 * the page, which needs a non-empty ad_rit, a positive express_ad_width and an ad_type equal to
 * express_ad. A missing context fails with code 0, a missing data object with code 2 and bad
 * fields with code 3. Both data failures carry error_code and error_msg in their map.
 */
package alvenix.bridge.methods

import android.content.Context
import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import org.json.JSONException
import org.json.JSONObject
import com.bytedance.ug.sdk.alvenix.api.utils.ErrorConstants

// region 预加载广告：alvenixPreloadAd 按入参 data 校验
class PreloadAdMethod : XCoreBridgeMethod() {

    override fun getName(): String = "alvenixPreloadAd"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val contextProviderFactory = contextProviderFactory
        if (contextProviderFactory == null) {
            onFailure(callback, 0, "context not provided in host")
            return
        }
        val context = contextProviderFactory.provideInstance(Context::class.java)
        if (context == null) {
            onFailure(callback, 0, "context not provided in host")
            return
        }
        val dataMap = params.getMap("data")
        // A missing data entry leaves dataJson null through the safe call, and that is the case
        // the next branch handles.
        var dataJson : JSONObject? = dataMap?.let{ XReadableJSONUtils.xReadableMapToJSONObject(dataMap) }
        if (dataJson == null) {
            val errorDataMap = mutableMapOf<String, Any>()
            try {
                errorDataMap["error_code"] = ErrorConstants.ERROR_DATA_NULL
                errorDataMap["error_msg"] = "input_params_empty"
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            onFailure(callback, 2, "data empty", errorDataMap)
            return
        }
        // The opt getters do not throw on missing keys: a missing ad_rit or ad_type reads as empty
        // text and a missing width as 0, so absent fields fall through to the params error. For
        // example, width 320 with ad_type banner fails because the type is not express_ad.
        val adRit = dataJson.optString("ad_rit")
        val width = dataJson.optInt("express_ad_width")
        val adType = dataJson.optString("ad_type")
        if (!TextUtils.isEmpty(adRit) && width > 0 && ("express_ad".contentEquals(adType))) {
            return
        }
        val errorDataMap = mutableMapOf<String, Any>()
        errorDataMap["error_code"] = 90031
        errorDataMap["error_msg"] = "input_params_empty"
        onFailure(callback, 3, "params error", errorDataMap)
    }

}
// endregion
