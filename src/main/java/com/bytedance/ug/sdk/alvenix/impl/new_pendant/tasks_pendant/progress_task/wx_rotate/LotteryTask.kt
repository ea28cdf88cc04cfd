/*
 * Reward listener that drives one turntable draw through state held on the rotate listener.
 * onRewardInfo parses the server reply into a WxReward and stores it there, along with the raw
 * JSON and the parsed reward data. onAllRewardsFinished then reads the stored result, maps it onto
 * a wheel node through resolveResult and spins to that node. When no node fits, it closes the
 * activity. If onRewardInfo stored no result, the finish callback treats the draw as a network
 * failure and shows a retry toast.
 */
package com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.progress_task.wx_rotate

import ad.reward.ExtendedRewardListener
import app.reward.exp.WxReward
import ads.manager.AlveNixConfigManager
import app.reward.task.RewardApi
import ad.reward.callback.AdRewardLauncher
import com.bytedance.ug.sdk.alvenix.impl.view.RotateTableLayout
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.task.ProcessModel
import org.json.JSONObject

class LotteryTask(private val rotateListener: RotateListener) : ExtendedRewardListener() {

    override fun onAllRewardsFinished(isRefresh: Boolean, isFinal: Boolean) {
        Logger.d(WxRotateDialogActivity.TAG, "end ${rotateListener.result}")
        rotateListener.result?.let {
            // Replaces the stored result with the node-matched copy; null means no wheel node fits
            // the reward type and amount.
            rotateListener.result = rotateListener.activity.resolveResult(it)
            rotateListener.result?.let {
                rotateListener.activity.rotateToPrize(it)
                // Turns the table's lottery flag back on once the spin has been started.
                rotateListener.activity.findViewById<RotateTableLayout>(R.id.rotate_table).setCanLottery(true)
            } ?: run {
                // No node matches, so the activity closes and the reward flow ends with code 0.
                rotateListener.activity.finish()
                AdRewardLauncher.current?.callback?.onEnd(0)
            }
        } ?: run {
            // Nothing was parsed, so the drawing flag is cleared (letting finish work again) and
            // the user is asked to retry.
            rotateListener.activity.isDrawing = false
            AlveNixConfigManager.getInstance().showToast(rotateListener.activity, "网络不佳，请稍后重试")
        }
    }

    override fun onRewardInfo(
        isRefresh: Boolean,
        result: JSONObject?,
    ) {
        super.onRewardInfo(isRefresh, result)
        // runCatching swallows any parse error; if it throws before the result is stored, the
        // earlier stored result and rewardData stay as they were.
        runCatching {
            result?.let {
                it.optJSONObject("process_info")?.let { process_info ->
                    WxReward(
                        processModel = ProcessModel(
                            limits = process_info.optInt("limits"),
                            actionTimes = process_info.optInt("action_times"),
                            times = process_info.optInt("times"),
                            dailyTimes = process_info.optInt("daily_times"),
                            completeStatus = process_info.optInt("complete_status")
                        ),
                    ).apply {
                        val draw = it.optJSONObject("lucky_draw_result")
                        // A missing lucky_draw_result leaves node 0, cash 0 and an empty key;
                        // resolveResult can still move node 0 to a node with matching type and
                        // amount.
                        node = draw?.optInt("node_no") ?: 0
                        withdrawAmount = draw?.optInt("cash_amount") ?: 0
                        withdrawKey = draw?.optString("task_key") ?: ""
                        val array = it.optJSONArray("reward_list")
                        // Only the first reward entry is read; an empty array leaves the
                        // reward amount and type at their defaults.
                        val first: JSONObject? = array?.optJSONObject(0)
                        rewardAmount = first?.optInt("amount") ?: 0
                        rewardType = first?.optString("type") ?: ""
                        // A new result replaces the stored one only when process_info is present;
                        // otherwise the previous value is kept.
                        rotateListener.result = this
                        rotateListener.extraJson = it
                    }
                }
            }
            // Runs even when result is null or has no process_info, unless the block above threw.
            rotateListener.rewardData = RewardApi.parseRewardData(result)
        }
    }
}
