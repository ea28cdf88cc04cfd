/*
 * Handles nounQueryReward. It first registers the calling WebView with RewardWebViewNotifier so
 * the page later receives reward change events. It then asks RewardSDK for the current balance and
 * answers asynchronously through the SDK callback. Success carries gold and rmb. Failure carries
 * the SDK error code and message in the extra map, while the bridge code stays 0.
 */
package app.noun.bridge

import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardOneTimeCallback
import java.util.LinkedHashMap
import org.json.JSONException

class QueryRewardMethod : XCoreBridgeMethod() {
    override fun getName(): String {
        return "nounQueryReward"
    }

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        val webView = contextProviderFactory?.provideInstance(WebView::class.java)
        // Registration happens whether or not the query succeeds. Without a WebView the query
        // still runs, but no push events will reach this page.
        webView?.let {
            RewardWebViewNotifier.addWebView(it)
        }
        RewardSDK.queryCurrentReward(object : IGetRewardOneTimeCallback {
            override fun onFailed(errorCode: Int, errMsg: String?) {
                val result = mutableMapOf<String, Any>()
                try {
                    result.put("detail_err_code", errorCode)
                    // A null message becomes an empty string, since the map holds only non-null
                    // values.
                    result.put("detail_err_msg", errMsg ?: "")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                this@QueryRewardMethod.onFailure(callback, 0, "", result)
            }

            override fun onSuccess(currentRewardData: CurrentRewardData) {
                val result: MutableMap<String, Any> = LinkedHashMap()
                result["gold"] = currentRewardData.gold
                result["rmb"] = currentRewardData.rmb

                this@QueryRewardMethod.onSuccess(callback, result, "success")
            }
        })
    }
}
