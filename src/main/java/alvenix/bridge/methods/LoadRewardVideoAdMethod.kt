/*
 * Asks the ad manager to load a rewarded video for the ad slot named by data.ad_rit and reports
 * the load result to the page. handle checks, in order, the host context, the host webview, the
 * data map and ad_rit, failing with codes 0, 0, 2 and 3 respectively. Only after all of them pass
 * is loadExcitingVideoAd called. Its callback answers once: with -1 and both the SDK and app error
 * codes on failure, or with hit_cache on success.
 */
package alvenix.bridge.methods

import ads.manager.AlveNixConfigManager
import android.content.Context
import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IViewListener
import com.bytedance.ug.sdk.alvenix.api.callback.RewardData
import com.bytedance.ug.sdk.alvenix.utils.Logger
import org.json.JSONException
import com.bytedance.ug.sdk.alvenix.api.utils.ErrorConstants

class LoadRewardVideoAdMethod : XCoreBridgeMethod() {
    override fun getName(): String = "alvenixLoadRewardVideoAd"
    override fun handle(param: XReadableMap, xBridgeMethodCallback: XBridgeMethod.Callback, xBridgePlatformType: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $param")
        val mContext = contextProviderFactory?.provideInstance(Context::class.java)
        if (mContext == null) {
            onFailure(xBridgeMethodCallback, 0, "context not provided in host")
            return
        }
        val mParams: XReadableMap? = param.getMap("data")
        val dataObj = if (mParams == null) null else XReadableJSONUtils.xReadableMapToJSONObject(mParams)
        val rit: String
        // The listener is fetched only to require a webview; it is not used afterwards.
        val viewListener = contextProviderFactory?.provideInstance(IViewListener::class.java)
        if (viewListener?.webview == null) {
            onFailure(xBridgeMethodCallback, 0, "webview not provided in host")
            return
        }
        if (dataObj == null) {
            val extMap = mutableMapOf<String, Any>()
            try {
                extMap["error_code"] = ErrorConstants.ERROR_DATA_NULL
                extMap["error_msg"] = "input_params_empty"
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            onFailure(xBridgeMethodCallback, 2, "data empty", extMap)
            return
        }
        // optString gives an empty string for a missing key, so an absent ad_rit and an empty one
        // both hit the check below.
        rit = dataObj.optString("ad_rit")
        if (TextUtils.isEmpty(rit)) {
            val extMap = mutableMapOf<String, Any>()
            try {
                extMap["error_code"] = ErrorConstants.ERROR_EXCITING_VIDEO_AD_INPUT_EMPTY
                extMap["error_msg"] = "input_params_empty"
            } catch (jsonE: JSONException) {
                jsonE.printStackTrace()
            }
            onFailure(xBridgeMethodCallback, 3, "failed", extMap)
            return
        }
        // The third argument is passed as null; handle returns without answering, and the reply
        // comes only from the callback below.
        AlveNixConfigManager.getInstance().loadExcitingVideoAd(mContext, rit, null, object : IRewardVideoAdCallback {
            override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
                try {
                    val extMap = mutableMapOf<String, Any?>()
                    extMap["sdk_error_code"] = sdkErrorCode
                    extMap["error_code"] = errorCode
                    // A null message becomes an empty string both in the map and as the failure
                    // message.
                    extMap["error_msg"] = errorMsg ?: ""
                    onFailure(xBridgeMethodCallback, -1, errorMsg ?: "", extMap)
                } catch (e: Exception) {
                    Logger.e("alvenixLoadRewardVideoAd", e.message ?: "reward error")
                }
            }

            override fun onRewardSuccess(rewardData: RewardData) {
                try {
                    val extMap = mutableMapOf<String, Any?>()
                    extMap["hit_cache"] = rewardData.hitCache
                    onSuccess(xBridgeMethodCallback, extMap)
                } catch (e: Exception) {
                    Logger.e("ShowRewardVideoAdMethodV2", e.message ?: "reward error")
                }
            }
        })
    }
}
