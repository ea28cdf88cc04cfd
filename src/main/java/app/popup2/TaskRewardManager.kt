/*
 * Requests a task reward through AlveNixSdk and reports each request and its outcome as analytics
 * events. requestTask logs the request, then calls getReward with a RewardCallbackAdapter. On
 * success the adapter parses the JSON into RewardMoney via parseReward and notifies the caller
 * first. It then records the result with ResultTracker and logs a result event whose code is 0 for
 * success or the error code for failure.
 */
package app.popup2

import android.text.TextUtils
import app.analytics.EventTracker
import ads.manager.AlveNixSdk
import app.redpacket2.ResultTracker
import com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardCallback
import com.bytedance.ug.sdk.alvenix.api.model.MoneyType
import com.bytedance.ug.sdk.alvenix.api.model.RewardMoney
import org.json.JSONObject

object TaskRewardManager {

    fun requestTask(taskKey: String, data: JSONObject, needPost: Boolean, callback: RewardResultCallback, params: Map<String, String>? = null) {
        reportTaskRequest(taskKey)
        // The third argument is always true here, while needPost and params are passed through as
        // given.
        AlveNixSdk.getInstance().getReward(
            taskKey, data, true, needPost, params, RewardCallbackAdapter(callback, taskKey)
        )
    }

    /**
     * A null or empty type maps to GOLD, so a response without any type counts as gold.
     * Unrecognised strings give null.
     */
    fun toMoneyType(type: String?): MoneyType? {
        return when {
            TextUtils.isEmpty(type) -> MoneyType.GOLD
            type == "score" -> MoneyType.GOLD
            type == "gold" -> MoneyType.GOLD
            type == "cash" -> MoneyType.RMB
            type == "rmb" -> MoneyType.RMB
            else -> null
        }
    }

    fun parseReward(data: JSONObject): RewardMoney {
        // reward_amount is used when positive, otherwise amount. For example, reward_amount 0 with
        // amount 50 gives 50. The type falls back from reward_type to amount_type in the same way
        // when reward_type is empty.
        var amount = data.optInt("reward_amount", 0)
        var rewardType = data.optString("reward_type")
        if (amount <= 0) {
            amount = data.optInt("amount")
        }
        if (TextUtils.isEmpty(rewardType)) {
            rewardType = data.optString("amount_type")
        }
        val moneyType = toMoneyType(rewardType)
        val content = data.optString("content")
        val rewardMoney = RewardMoney()
        rewardMoney.moneyType = moneyType
        rewardMoney.amount = amount
        rewardMoney.content = content
        // The full response is kept as rawData so that callers can read fields this method does
        // not map.
        rewardMoney.rawData = data.toString()
        return rewardMoney
    }

    private fun reportTaskResult(taskKey: String, code: Int) {
        //上报
        EventTracker.logEvent(
            "inspire_ad_task_done_result",
            "task_name" to taskKey,
            "code" to code
        )
    }

    private fun reportTaskRequest(taskKey: String) {
        //上报
        EventTracker.logEvent(
            "inspire_ad_task_done_request",
            "task_name" to taskKey
        )
    }

    class RewardCallbackAdapter(private val callback: RewardResultCallback, private val taskKey: String) : IGetRewardCallback {
        override fun onSuccess(data: JSONObject) {
            val rewardMoney = parseReward(data)
            callback.onSuccess(rewardMoney)
            ResultTracker.reportRewardResult(0, "")
            reportTaskResult(taskKey, 0)
        }

        override fun onFailed(errorCode: Int, errorMsg: String) {
            callback.onFailed(errorCode, errorMsg)
            ResultTracker.reportRewardResult(errorCode, errorMsg)
            reportTaskResult(taskKey, errorCode)
        }
    }
}
