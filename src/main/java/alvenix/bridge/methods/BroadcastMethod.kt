/*
 * Handles the broadcast bridge call, in which the page publishes an event name with an optional
 * data map that is converted to a JSONObject. Two event names have native side effects: reporting
 * a task reward to AlveNixSdk, or refreshing the wallet through IWalletService. Every event, known
 * or not, is then forwarded to AlveNixConfigManager.onJsbBroadcast and answered with success.
 */
package alvenix.bridge.methods

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.model.TaskReward
import com.bytedance.ug.sdk.alvenix.api.service.IWalletService
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager
import com.bytedance.ug.sdk.alvenix.utils.Logger
import ads.manager.AlveNixConfigManager
import ads.manager.AlveNixSdk

class BroadcastMethod : XCoreBridgeMethod() {
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        val eventName = params.getString("eventName")
        val xData = params.getMap("data")
        val data = if (xData != null) XReadableJSONUtils.xReadableMapToJSONObject(xData) else null
        Logger.d("js-bridge", "alvenixPublishEvent  $eventName  $data ")

        when(eventName) {
            "custom_task_reward" -> {
                // A reward is reported only when both task_key and reward_type are non-empty; a
                // missing reward_amount becomes 0, so task_key "a" with reward_type "coin" yields
                // TaskReward("a", "coin", 0).
                val taskKey = data?.optString("task_key") ?: ""
                val rewardType = data?.optString("reward_type") ?: ""
                val rewardAmount = data?.optInt("reward_amount") ?: 0
                if (taskKey.isNotEmpty() && rewardType.isNotEmpty()) {
                    val taskReward = TaskReward(taskKey, rewardType, rewardAmount)
                    AlveNixSdk.getInstance().notifyTaskReward(taskReward)
                }
            }
            "notify_reward_change" -> {
                // With no data map at all, the wallet is told to re-query. When data is present
                // but lacks is_need_query_reward, optBoolean gives false, and the wallet takes
                // coin and cash straight from the event, each defaulting to 0.
                val needQuery = data?.optBoolean("is_need_query_reward") ?: true
                val coin = data?.optInt("coin") ?: 0
                val cash = data?.optInt("cash") ?: 0

                if (needQuery) {
                    ServiceManager.getInstance().getService(IWalletService::class.java).notifyUpdateWallet()
                } else {
                    ServiceManager.getInstance().getService(IWalletService::class.java).notifyUpdateWallet(CurrentRewardData(coin, cash))
                }
            }
        }

        // Forwarding runs after the when block, so for known events the native handling has
        // already happened.
        AlveNixConfigManager.getInstance().onJsbBroadcast(eventName, data)
        onSuccess(callback, mutableMapOf(), "success")
    }

    override fun getName(): String = "broadcast"
}
