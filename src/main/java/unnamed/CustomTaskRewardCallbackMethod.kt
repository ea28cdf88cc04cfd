/*
 * Forwards a task reward reported by the page to the SDK as a TaskReward. The TaskReward is built
 * from the data map's task_key, reward_type and reward_amount. The call answers success whether or
 * not a reward was forwarded.
 */
package unnamed

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.alvenix.api.model.TaskReward
import com.bytedance.ug.sdk.alvenix.utils.Logger
import ads.manager.AlveNixSdk

class CustomTaskRewardCallbackMethod : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        params.getMap("data")?.let { dataMap ->
            XReadableJSONUtils.xReadableMapToJSONObject(dataMap)?.let { dataJSONObject ->
                val taskKey: String = dataJSONObject.optString("task_key")
                val rewardType: String = dataJSONObject.optString("reward_type")
                // optInt gives 0 when reward_amount is absent or cannot be read as a number.
                val rewardAmount = dataJSONObject.optInt("reward_amount")
                // optString returns an empty string for missing keys. Data that lacks task_key or
                // reward_type is therefore dropped without any error.
                if (taskKey.isNotEmpty() && rewardType.isNotEmpty()) {
                    AlveNixSdk.getInstance().notifyTaskReward(
                        TaskReward(taskKey, rewardType, rewardAmount)
                    )
                }
            }
        }
        // This runs on every path, including a missing or unconvertible data map.
        onSuccess(callback, mutableMapOf(), "success")
    }

    override fun getName(): String {
        return "alvenixCustomTaskRewardCallback"
    }
}
