/*
 * Fetches the status of one one-time reward task from RewardSDK and hands the result on through
 * two streams: UI load events on getLiveData and the reward list on rewardLiveData. A call posts
 * LOADING. Either callback then clears the request flag, posts an EventResult carrying the rewards
 * and an is_received extra, and logs task_reward_query with the outcome. It finally posts
 * LOAD_FINISHED, so the reward data is posted before the finish event.
 */
package com.alralin.nounsdk.core.view.detail

import android.arch.lifecycle.MutableLiveData

import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.ug.sdk.alvenix.api.custom_task.IOneTimeTaskCallback
import com.bytedance.ug.sdk.alvenix.api.custom_task.Reward
import com.bytedance.ug.sdk.alvenix.api.custom_task.TaskStatus
import com.alralin.nounsdk.core.base.BaseViewModel

import app.common.EventLogger

import org.json.JSONObject

class DramaUnlockViewModel: BaseViewModel() {
    /**
     * Set while a query is in flight and cleared only in the two callbacks; calls made in the
     * meantime return without posting anything.
     */
    private var requesting = false
    /**
     * Maps rewardStatus 0, 1 and 2 to labels for not done, done but unclaimed, and claimed; any
     * other value gives an empty string.
     */
    private fun describeStatus(ts: TaskStatus): String {
        return when (ts.taskStep.rewardStatus) {
            0 -> "未完成"
            1 -> "已完成但未领取"
            2 -> "已领取"
            else -> ""
        }
    }

    private val rewardLiveData = MutableLiveData<EventResult<List<Reward>>>()

    fun getRewardLiveData(): MutableLiveData<EventResult<List<Reward>>> {
        return this.rewardLiveData
    }

    fun loadRewardStatus() {
        if (requesting) {
            return
        }
        requesting = true
        postToMain(getLiveData(), EventResult(UiEvent.LOADING))

        RewardSDK.getOneTimeTaskStatus("custom_task_1", object: IOneTimeTaskCallback {
            override fun onFailed(errCode: Int, errMsg: String) {
                requesting = false
                // A failure still produces a result: an empty list, the FAILED status, and
                // is_received set to false.
                val result = EventResult<List<Reward>>(listOf());
                result.setResult(Status.FAILED);
                result.setExtra(mapOf("is_received" to false))
                postToMain(getRewardLiveData(), result)
                var params = JSONObject().apply {
                    put("request_status", "fail");
                }

                EventLogger.logEvent("task_reward_query", params)

                "query fail: code = $errCode, msg = $errMsg"

                postToMain(getLiveData(), EventResult(UiEvent.LOAD_FINISHED));
            }

            override fun onSuccess(taskStatus: TaskStatus) {
                requesting = false
                val result = EventResult<List<Reward>>(taskStatus.taskStep.rewardList)
                result.setResult(Status.SUCCESS)
                // Only rewardStatus 2 counts as received; 0 and 1 both give false.
                result.setExtra(mapOf("is_received" to (taskStatus.taskStep.rewardStatus == 2)))
                postToMain(getRewardLiveData(), result)

                var params = JSONObject().apply {
                    put("request_status", "success");
                }
                EventLogger.logEvent("task_reward_query", params);

                "query success: taskStatus = " + describeStatus(taskStatus)
                postToMain(getLiveData(), EventResult(UiEvent.LOAD_FINISHED));
            }
        })
    }

    companion object
}
