/*
 * Launches a lucky-draw reward flow for the page. handle requires a host Activity and parses
 * data.server_extra through ExpRewardManager.parseLuckyDrawInfo. It stamps the result with rit and
 * task_key, then passes it to AdRewardLauncher.launch. The reply comes only from
 * RewardCallback.onEnd and carries its end status and extra data.
 */
package alvenix.bridge.methods

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import ad.reward.callback.RewardCallback
import ad.reward.callback.AdRewardLauncher
import app.reward.exp.ExpRewardManager
import org.json.JSONObject

class ShowLotteryPopupMethod : XCoreBridgeMethod() {

    override fun getName(): String
        = "alvenixShowLotteryPopup"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val activity = getContextProviderFactory()?.provideInstance(Activity::class.java) ?: run {
            onFailure(callback, 0, "activity not provided in host")
            return
        }

        val data = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }

        val serverExtra = data?.optJSONObject("server_extra")
        val taskKey = data?.optString("task_key")
        // A missing rit, or missing data, gives 0, which the check below rejects.
        val rit = data?.optInt("rit") ?: 0

        val wxTaskDetail = ExpRewardManager.parseLuckyDrawInfo(serverExtra)?.let {
            // taskKey is null only when data is absent, because optString returns an empty string
            // for a missing key; an empty task_key still passes this check.
            if (taskKey != null && rit != 0) {
                it
            } else {
                null
            }
        }

        if (wxTaskDetail == null) {
            onFailure(callback, 0, "params illegal")
            return
        }

        wxTaskDetail.apply {
            // rit is stored as a string, so a data rit of 123 becomes "123".
            this.rit = rit.toString()
            // taskKey cannot be null here, because wxTaskDetail passes the filter above only when
            // taskKey was non-null.
            this.taskKey = taskKey!!
        }

        AdRewardLauncher.launch(activity, wxTaskDetail, true, object : RewardCallback {
            override fun onEnd(endStatus: Int, extra: JSONObject?) {
                // A null extra is sent as an empty string rather than left out.
                onSuccess(callback, mapOf(
                    "end_status" to endStatus,
                    "data" to (extra?.toString() ?: ""),
                ), "success")
            }
        })
    }
}
