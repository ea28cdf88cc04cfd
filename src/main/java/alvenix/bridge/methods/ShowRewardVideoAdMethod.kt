/*
 * Starts a rewarded video ad for a JS bridge call and then sends its progress back to the page as
 * events. handle gets the activity and webview from the host and turns the "data" map into a
 * JSONObject. It checks "ad_rit" and passes both to startExcitingVideoAd together with a
 * RewardVideoCallback. The bridge callback is answered right away, before any ad result, so all
 * later outcomes reach the page only as "rewardAdVideoStatusChange" events sent to that same
 * webview. RewardVideoCallback keeps state between calls: the ecpm info it saves at result code 3
 * is merged into the request data when result code 2 arrives, so the order of those callbacks
 * matters.
 */
package alvenix.bridge.methods

import android.app.Activity
import android.text.TextUtils
import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IViewListener
import com.bytedance.ug.sdk.alvenix.api.callback.RewardData
import com.bytedance.ug.sdk.alvenix.utils.Logger
import ads.manager.AlveNixConfigManager
import org.json.JSONException
import org.json.JSONObject
import com.bytedance.ug.sdk.alvenix.api.utils.ErrorConstants

/**
 * js端发起激励视频的方法
 */
class ShowRewardVideoAdMethod : XCoreBridgeMethod() {

    override fun getName(): String {
        return "alvenixShowRewardVideoAd"
    }

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        val activity = contextProviderFactory?.provideInstance(Activity::class.java)
            ?: return onFailure(callback, 0, "activity not provided in host")
        // The result is null when "data" is absent. Otherwise it is a JSONObject that is both read
        // for ad_rit and passed on as the request payload.
        val data = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
        // The webview is taken from IViewListener, not from the Activity, and every later event is
        // sent to it.
        val webview = contextProviderFactory?.provideInstance(IViewListener ::class.java)?.webview
            ?: return onFailure(callback, 0, "webview not provided in host")

        // optString returns "" for a missing key, so a missing ad_rit falls into the isEmpty
        // branch. rit is null only when data itself is null.
        val rit = data?.optString("ad_rit")

        // The failure codes differ: 2 for no data object and 3 for an empty ad_rit. Each carries
        // an ErrorConstants error_code and error_msg "input_params_empty". Past this block, data
        // is known to be non-null.
        when {
            data == null -> {
                return onFailure(
                    callback,
                    2,
                    "data empty",
                    mutableMapOf<String, Any>().apply {
                        try {
                            put("error_code", ErrorConstants.ERROR_DATA_NULL)
                            put("error_msg", "input_params_empty")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                )
            }
            TextUtils.isEmpty(rit) -> {
                return onFailure(
                    callback,
                    3,
                    "failed",
                    mutableMapOf<String, Any>().apply {
                        try {
                            put("error_code", ErrorConstants.ERROR_EXCITING_VIDEO_AD_INPUT_EMPTY)
                            put("error_msg", "input_params_empty")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                )
            }
        }

        // The same data object goes to the ad start and to the callback, and the callback later
        // writes is_sub_rit and ecpm keys into it.
        AlveNixConfigManager.getInstance().startExcitingVideoAd(
            activity, rit, data, "task", RewardVideoCallback(
                data, webview
            )
        )
        // This success only confirms that the ad was started. The outcome itself is delivered
        // through webview events.
        onSuccess(
            callback,
            mutableMapOf<String, Any>().apply {
                put("is_new_version", true)
            },
            "success"
        )
    }

    /**
     * 激励视频回调
     */
    class RewardVideoCallback : IRewardVideoAdCallback {

        /**
         * One instance holds the request data and the target webview for a single ad show.
         */
        constructor(data: JSONObject, webView: WebView) {
            this.webView = webView
            this.data = data
        }

        /**
         * The normal flow and the award-again flow keep separate ecpm snapshots. Each is filled
         * when result code 3 arrives and read at result code 2.
         */
        private var awardAgainEcpmInfo: JSONObject? = null
        private var ecpmInfo: JSONObject? = null
        val data: JSONObject
        val webView: WebView

        /**
         * 激励视频失败
         */
        override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
            // A failure uses the same event name as success, but it carries error fields instead
            // of result_code. Any exception while building or sending it is only logged.
            try {
                val rewardJson = JSONObject()
                with(rewardJson) {
                    put("sdk_error_code", sdkErrorCode)
                    put("error_code", errorCode)
                    put("error_msg", errorMsg ?: "")
                }
                JsBridge.sendEvent("rewardAdVideoStatusChange", rewardJson, webView)
            } catch (e: Exception) {
                Logger.e("ShowRewardVideoAdMethodV2", e.message ?: "reward error")
            }
        }

        /**
         * 激励视频状态改变
         */
        override fun onRewardSuccess(rewardData: RewardData) {
            try {
                val rewardJson = JSONObject()

                // For result code 2 the request data is changed in place: is_sub_rit is set, and
                // the saved ecpm keys are copied over, replacing any keys with the same name. For
                // example, with isAwardAgain false and no earlier code 3, ecpmInfo is null and
                // only is_sub_rit is added.
                if (rewardData.resultCode == 2) {
                    /**
                     * 写入sub_rit
                     * 写入激励视频的ecpm信息
                     */
                    data.run {
                        put("is_sub_rit", rewardData.isAwardAgain)
                        if (rewardData.isAwardAgain) {
                            awardAgainEcpmInfo?.let { jsonObject ->
                                val iterator = jsonObject.keys()
                                while (iterator.hasNext()) {
                                    val key = iterator.next()
                                    put(key, jsonObject[key])
                                }
                            }
                        } else {
                            ecpmInfo?.let { jsonObject ->
                                val iterator = jsonObject.keys()
                                while (iterator.hasNext()) {
                                    val key = iterator.next()
                                    put(key, jsonObject[key])
                                }
                            }
                        }
                    }
                    // "extra" holds the whole changed data object, so the page also gets back its
                    // own input fields, such as ad_rit.
                    rewardJson.put("extra", data)
                }

                // These four fields are sent for every result code, while "extra" is present only
                // for code 2.
                with(rewardJson) {
                    put("is_new_version", true)  // 是新样式
                    put("is_award_again", rewardData.isAwardAgain) // 是否复刷
                    put("result_code", rewardData.resultCode) // 回调code
                    put("hit_cache", rewardData.hitCache)
                }

                // Only code 3 saves ecpm info, and it stays in this callback. A later code 2 for
                // the same award-again flag picks it up.
                if (rewardData.resultCode == 3) {
                    if (rewardData.isAwardAgain) {
                        awardAgainEcpmInfo = rewardData.ecpmInfo
                    } else {
                        ecpmInfo = rewardData.ecpmInfo
                    }
                }

                /**
                 * 触发event，发送事件
                 */
                JsBridge.sendEvent("rewardAdVideoStatusChange", rewardJson, webView)
            } catch (e: Exception) {
                // Errors here are only logged, so that event is simply not delivered to the page.
                Logger.e("ShowRewardVideoAdMethodV2", e.message ?: "reward error")
            }
        }
    }
}
