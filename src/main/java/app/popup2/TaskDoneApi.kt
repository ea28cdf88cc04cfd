/*
 * Requests the newbie_redpack task-done reward and converts the response into a RedPacketModel.
 * requestTaskDone passes a GetRewardRequest to RewardApi.getReward together with two helpers.
 * TaskDoneResponseParser reads the reward, task_done_popup, redpack and reward_data_list sections
 * of the response. TaskDoneCallbackAdapter forwards results to the caller's RewardCallback. Error
 * 10009 reaches the caller as a success: the adapter builds a mostly empty model whose first field
 * holds that code.
 */
package app.popup2

import android.os.Handler
import android.os.Looper
import app.reward.task.GetRewardRequest
import app.reward.task.RequestParser
import app.reward.task.RewardApi
import app.reward.task.RewardCallback
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.ResponseUtils
import com.alralin.nounsdk.proguard.redpacket.RedPacketModel
import org.json.JSONObject

object TaskDoneApi {

    private const val TAG = "RedDoneApi"

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * urlParams travel inside the GetRewardRequest. The caller's callback is wrapped so that code
     * 10009 is rewritten before it arrives.
     */
    fun requestTaskDone(urlParams: Map<String, String>, callback: RewardCallback<RedPacketModel>) {
        RewardApi.getReward(
            GetRewardRequest("newbie_redpack", urlParams = urlParams),
            TaskDoneResponseParser(),
            TaskDoneCallbackAdapter(callback)
        )
    }

    class TaskDoneResponseParser : RequestParser<RedPacketModel?> {

        /**
         * Missing sections leave numbers at 0 and strings empty. The first two model fields are
         * always 0 and an empty string.
         */
        fun parseRewardData(data: JSONObject): RedPacketModel {
            val reward = data.optJSONObject("reward")
            var rewardType = ""
            var rewardAmount = 0
            // Both type and amount come from the reward object and stay empty or 0 when it is
            // absent.
            if (reward != null) {
                rewardType = reward.optString("type")
                rewardAmount = reward.optInt("amount")
            }
            val popup = data.optJSONObject("task_done_popup")
            var amount = 0
            var adTaskKey: String
            var displayBtn: String
            var displayUnit: String
            var displayTag: String
            var displayTitleFirst: String
            var rewardTypePop: String
            var taskStrategyType = 0
            if (popup != null) {
                amount = popup.optInt("amount")
            }
            // rit is read even when popup is null, and a null result from getRit becomes 0.
            val rit = ResponseUtils.getRit(popup) ?: 0
            adTaskKey = ""
            displayBtn = ""
            displayUnit = ""
            displayTag = ""
            displayTitleFirst = ""
            rewardTypePop = ""
            if (popup != null) {
                adTaskKey = popup.optString("ad_task_key")
            }

            if (popup != null) {
                displayBtn = popup.optString("display_btn")
            } //按钮内容

            if (popup != null) {
                displayUnit = popup.optString("display_unit")
            } //金钱测单位

            var cashDisplayTitle = ""
            if (popup != null) {
                displayTag = popup.optString("display_tag")
            } //标签

            if (popup != null) {
                displayTitleFirst = popup.optString("display_title_first")
            }

            if (popup != null) {
                rewardTypePop = popup.optString("reward_type")
            } //奖励类型

            if (popup != null) {
                taskStrategyType = popup.optInt("task_strategy_type")
            }

            // redpack.withdraw supplies the cash title, the cash button text and its own rit.
            val redpack = data.optJSONObject("redpack")
            var withdraw: JSONObject? = null
            if (redpack != null) {
                withdraw = redpack.optJSONObject("withdraw")
            }
            if (withdraw != null) {
                cashDisplayTitle = withdraw.optString("display_title") //标题
            }
            // without a withdraw title the popup button text is used instead
            if (cashDisplayTitle.isNotEmpty()) {
                // A withdraw title clears the popup tag. For example, a withdraw title "X" with
                // popup tag "T" gives title "X" and an empty tag. With no withdraw title, the
                // result is displayBtn as the title and tag "T".
                displayTag = ""
            } else {
                cashDisplayTitle = displayBtn
            }
            var cashDisplayBtn = ""
            if (withdraw != null) {
                cashDisplayBtn = withdraw.optString("display_btn") ?: "" //提现按钮文案
            }
            var takeCashKey0 = ""
            var takeCashKey1 = ""
            var takeCashAmount0 = 0
            var takeCashAmount1 = 0
            // Only the first two entries of take_cash_list are read. Index 2 and above yield null
            // and are skipped, so a three-item list fills only key0/amount0 and key1/amount1.
            var takeObject: JSONObject? = null
            if (redpack != null) {
                val takeCashList = redpack.optJSONArray("take_cash_list")
                if (takeCashList != null) {
                    Logger.d(TAG, "take_cash_list: $takeCashList")
                    for (i in 0 until takeCashList.length()) {
                        takeObject = when (i) {
                            0 -> {
                                takeCashList.optJSONObject(0)
                            }
                            1 -> {
                                takeCashList.optJSONObject(1)
                            }
                            else -> {
                                null
                            }
                        }
                        // An entry that is not a JSON object leaves its key empty and its amount
                        // at 0.
                        if (takeObject != null) {
                            if (i == 0) {
                                takeCashKey0 = takeObject.optString("task_key") //任务key
                                takeCashAmount0 = takeObject.optInt("cash_amount") //现金数
                            } else if (i == 1) {
                                takeCashKey1 = takeObject.optString("task_key") //任务key
                                takeCashAmount1 = takeObject.optInt("cash_amount") //现金数
                            }
                        }
                    }
                }
            }
            val rewardDataList = data.optJSONArray("reward_data_list")
            var dialogGoldAmount = 0
            var dialogRmbAmount = 0
            if (rewardDataList != null) {
                for (i in 0 until rewardDataList.length()) {
                    val rewardObject = rewardDataList.optJSONObject(i)
                    if (rewardObject != null) {
                        // display_rmb and display_gold set the dialog amounts. If a type appears
                        // more than once, the later entry overwrites the earlier one.
                        when (rewardObject.optString("reward_type")) {
                            "rmb" -> {
                                rewardObject.optInt("reward_amount")
                            }
                            "gold" -> {
                                rewardObject.optInt("reward_amount")
                            }
                            "display_rmb" -> {
                                dialogRmbAmount = rewardObject.optInt("reward_amount")
                            }
                            "display_gold" -> {
                                dialogGoldAmount = rewardObject.optInt("reward_amount")
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
            // take_cash_type defaults to 1 both when redpack is missing and when redpack lacks the
            // key.
            val cashType = redpack?.optInt("take_cash_type", 1) ?: 1
            // Like rit, withdrawRit becomes 0 when getRit gives null.
            val withdrawRit = ResponseUtils.getRit(withdraw) ?: 0
            return RedPacketModel(
                    0,
                    "",
                    rewardType,
                    rewardAmount,
                    amount,
                    rit,
                    adTaskKey,
                    cashDisplayTitle,
                    displayTag,
                    displayUnit,
                    displayTitleFirst,
                    cashDisplayBtn,
                    takeCashKey0,
                    takeCashAmount0,
                    takeCashKey1,
                    takeCashAmount1,
                    cashType,
                    withdrawRit,
                    rewardTypePop,
                    taskStrategyType,
                    dialogRmbAmount,
                    dialogGoldAmount
            )
        }

        /**
         * This delegates to parseRewardData, which always returns a model even though the declared
         * type allows null.
         */
        override fun parse(data: JSONObject): RedPacketModel? {
            return parseRewardData(data)
        }


    }

    /**
     * Bridges the nullable-model callback that RewardApi expects to the caller's callback typed
     * for RedPacketModel.
     */
    class TaskDoneCallbackAdapter(private val callback: RewardCallback<RedPacketModel>) : RewardCallback<RedPacketModel?> {
        override fun onSuccess(model: RedPacketModel?, data: CurrentRewardData?) {
            callback.onSuccess(model, data)
        }

        override fun onError(errCode: Int, errMsg: String) {

            // Code 10009 reaches the caller through onSuccess, not onError. The model carries
            // 10009 as its first field and a fixed displayTitleFirst text, with zeros and nulls
            // elsewhere and no CurrentRewardData. Callers must check the first field to tell this
            // case apart from a real reward.
            if (errCode == 10009) {
                callback.onSuccess(
                    RedPacketModel(
                        errCode,
                        null,
                        null,
                        0,
                        0,
                        0,
                        null,
                        null,
                        null,
                        null,
                        "恭喜发财",
                        null,
                        null,
                        0,
                        null,
                        0,
                        0,
                        0,
                        null,
                        0,
                        0,
                        0
                    ), null
                )
            } else {
                // All other codes pass through unchanged.
                callback.onError(errCode, errMsg)
            }
        }
    }
}
