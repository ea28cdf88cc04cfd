/*
 * Runs custom-task updates. A one-time or multi-time update first logs a start event. It then
 * queries the task's current status or progress through CustomTaskApi and hands the result to a
 * callback object that carries the update on. The query wrappers time each request with
 * elapsedRealtime, forward the result to the caller, and then log the code and duration.
 * handleAutoGetReward claims a reward for an auto-reward task, parses the reward list, notifies
 * the wallet service and answers through IAutoRewardCallback. The remaining functions emit one
 * analytics event per stage.
 */
package com.bytedance.ug.sdk.alvenix.api.custom_task

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import ads.manager.AlveNixConfigManager
import app.analytics.EventTracker
import app.task.progress.CustomTaskApi
import com.bytedance.ug.sdk.alvenix.api.model.TaskReward
import com.bytedance.ug.sdk.alvenix.api.service.IWalletService
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager
import com.bytedance.ug.sdk.alvenix.utils.Logger
import org.json.JSONArray
import org.json.JSONObject

object CustomTaskManager {

    private val mHandler = Handler(Looper.getMainLooper())

    private const val TAG = "CustomTaskManager"

    /**
     * These type names are logged as task_type and compared in logTaskUpdateStart to choose
     * whether update_step or progress is recorded.
     */
    private const val TASK_TYPE_ONE_TIME_TASK = "one_time_task"
    private const val TASK_TYPE_MULTI_TIME_TASK = "multi_time_task"

    /**
     * Logs the start and reports a security event before querying. It wraps callback in
     * OneTimeTaskUpdateCallbackWrapper keyed by taskKey. step defaults to 1, but taskExtra after
     * it has no default, so a caller that omits step must pass taskExtra by name.
     */
    fun updateOneTimeTaskDone(
        taskKey: String,
        showToast: Boolean,
        callback: IUpdateOneTimeTaskCallback,
        step: Int = 1,
        taskExtra: TaskExtra
    ) {
        logTaskUpdateStart(taskKey, TASK_TYPE_ONE_TIME_TASK, step, 0, showToast, taskExtra)
        AlveNixConfigManager.getInstance().reportSecurity("custom_task_complete")
        updateOneTimeTaskDoneSelf(
            taskKey,
            showToast,
            OneTimeTaskUpdateCallbackWrapper(callback, taskKey),
            step,
            taskExtra
        )
    }

    /**
     * Skips the start log and security report. It packs all update arguments into
     * OneTimeTaskStatusUpdateCallback, so the update continues once the status query answers.
     */
    private fun updateOneTimeTaskDoneSelf(
        taskKey: String,
        showToast: Boolean,
        callback: IUpdateOneTimeTaskCallback,
        step: Int = 1,
        taskExtra: TaskExtra
    ) {
        val self = OneTimeTaskStatusUpdateCallback(showToast, callback, step, taskKey, taskExtra)
        getOneTimeTaskStatus(taskKey, self)
    }

    /**
     * Multi-time counterpart of updateOneTimeTaskDone. No security report is made on this path.
     * The end event is logged by the inline wrapper below.
     */
    fun updateMultiTimeTask(
        taskKey: String,
        showToast: Boolean,
        progressValue: Int,
        callback: IUpdateMultiTimeTaskCallback,
        taskExtra: TaskExtra = TaskExtra(0, 0, 0, ""),
    ) {
        logTaskUpdateStart(taskKey, TASK_TYPE_MULTI_TIME_TASK, 0, progressValue, showToast, taskExtra)
        // Reports the end of the update once the caller has been notified
        val callbackWrapper = object : IUpdateMultiTimeTaskCallback {
            override fun onSuccess(taskProgress: TaskProgress, autoRewardResult: AutoRewardResult) {
                // The caller is notified before the end event, so an exception thrown from the
                // caller's callback skips logTaskUpdateEnd.
                callback.onSuccess(taskProgress, autoRewardResult)
                logTaskUpdateEnd(taskKey)
            }

            override fun onFailed(errCode: Int, errMsg: String) {
                callback.onFailed(errCode, errMsg)
                logTaskUpdateEnd(taskKey)
            }
        }
        updateMultiTimeTaskSelf(
            taskKey,
            showToast,
            progressValue,
            callbackWrapper,
            taskExtra
        )
    }

    private fun updateMultiTimeTaskSelf(
        taskKey: String,
        showToast: Boolean,
        progressValue: Int,
        callback: IUpdateMultiTimeTaskCallback,
        taskExtra: TaskExtra = TaskExtra(0, 0, 0, ""),
    ) {
        // progressValue travels inside the callback object and is used only after
        // getMultiTimeTaskProgress returns.
        val self = MultiTimeTaskProgressUpdateCallback(showToast, callback, taskKey, progressValue, taskExtra)
        getMultiTimeTaskProgress(taskKey, self)
    }

    fun getOneTimeTaskStatus(taskKey: String, callback: IOneTimeTaskCallback) {
        // Duration is measured after the caller's callback returns, so it includes that callback's
        // time. For example, a 120 ms request plus a 30 ms callback logs 150.
        val startTime= SystemClock.elapsedRealtime()
        CustomTaskApi.queryOneTimeTask(
            taskKey,
            object : IOneTimeTaskCallback {
                override fun onSuccess(taskStatus: TaskStatus) {
                    callback.onSuccess(taskStatus)
                    // Code 0 with a null msg marks a successful query in the log.
                    logTaskUpdateStepQuery(taskKey, 0, null, SystemClock.elapsedRealtime() - startTime)
                }

                override fun onFailed(errCode: Int, errMsg: String) {
                    callback.onFailed(errCode, errMsg)
                    logTaskUpdateStepQuery(taskKey, errCode, errMsg, SystemClock.elapsedRealtime() - startTime)
                }

            }
        )
    }

    fun getMultiTimeTaskProgress(taskKey: String, callback: IMultiTimeTaskCallback) {
        // Same timing as getOneTimeTaskStatus: the logged duration includes the caller's onSuccess
        // or onFailed.
        val startTime= SystemClock.elapsedRealtime()
        CustomTaskApi.queryMultiTimeTask(taskKey,
            object : IMultiTimeTaskCallback {
                override fun onSuccess(taskProgress: TaskProgress) {
                    callback.onSuccess(taskProgress)
                    logTaskUpdateStepQuery(taskKey, 0, null, SystemClock.elapsedRealtime() - startTime)
                }

                override fun onFailed(errCode: Int, errMsg: String) {
                    callback.onFailed(errCode, errMsg)
                    logTaskUpdateStepQuery(taskKey, errCode, errMsg, SystemClock.elapsedRealtime() - startTime)
                }

            })
    }

    /**
     * Claims the reward for one task. The local refusals use code -1 (not auto-reward) and -2
     * (nothing to receive). Both return the unchanged task and make no request. A failed claim
     * uses -3 and keeps the request's own errorCode and msg in separate fields.
     */
    internal fun handleAutoGetReward(task: CustomTaskModel, callback: IAutoRewardCallback) {
        if(!task.isAutoReward) {
            Logger.d(TAG, "无法自动领奖 该任务不是自动领奖类型")
            callback.onResult(
                AutoRewardResult(false, -1, null, listOf(), 0, ""),
                updatedTaskModel = task
            )
            return
        }
        if(!task.canReceiveReward()) {
            Logger.d(TAG, "无法自动领奖 该任务无可领取奖励")
            callback.onResult(
                AutoRewardResult(false, -2, null, listOf(), 0, ""),
                updatedTaskModel = task
            )
            return
        }
        val startTime= SystemClock.elapsedRealtime()
        CustomTaskApi.getReward(task.taskKey) { isSuccess, errorCode, msg, jsonObj ->
            if (isSuccess && jsonObj != null) {
                logTaskDone(task.taskKey)
                // The task is marked received before the result is sent, so the same object handed
                // back as updatedTaskModel already shows the claim.
                task.updateStatusWhenReceived()
                // optInt and optString yield 0 and an empty string when the key is absent.
                val rewardAmount = jsonObj.optInt("reward_amount")
                val rewardType = jsonObj.optString("reward_type")
                val reward = TaskReward(task.taskKey, rewardType, rewardAmount)
                // A missing reward_list is read as an empty list, like the optInt and optString
                // reads above. The cast below assumes every entry is an object.
                val rewardList = jsonObj.optJSONArray("reward_list") ?: JSONArray()

                val res = mutableListOf<Reward>()
                // Example: [{"reward_type":"coin","reward_amount":10}] becomes a single
                // Reward("coin", 10). An entry without those keys gives an empty type and amount
                // 0.
                for (i in 0 until rewardList.length()) {
                    val type = (rewardList.get(i) as JSONObject).optString("reward_type")
                    val amount = (rewardList.get(i) as JSONObject).optInt("reward_amount")
                    res.add(Reward(type, amount))
                }
                logUpdateStepReward(task.taskKey, 0, reward, null, SystemClock.elapsedRealtime() - startTime)
                // On success the result code is 0, while the request's errorCode and msg are still
                // passed through unchanged.
                callback.onResult(
                    AutoRewardResult(true, 0, reward, res, errorCode, msg),
                    updatedTaskModel = task
                )
                // The wallet is refreshed only after a successful claim, and only after the caller
                // has been answered.
                ServiceManager.getInstance()
                    .getService(IWalletService::class.java).notifyUpdateWallet()
            } else {
                // On failure, events go in this order: the reward step with a null reward, then
                // the callback, then do_task_fail with the request's errorCode.
                logUpdateStepReward(task.taskKey, errorCode, null, msg, SystemClock.elapsedRealtime() - startTime)
                callback.onResult(
                    AutoRewardResult(false, -3, null, listOf(), errorCode, msg),
                    updatedTaskModel = task
                )
                logTaskFail(task.taskKey, errorCode)
            }
        }
    }

    /**
     * Each branch of handleAutoGetReward calls onResult once and passes the task it was given.
     */
    interface IAutoRewardCallback {
        fun onResult(autoRewardResult: AutoRewardResult, updatedTaskModel: CustomTaskModel)
    }

    /**
     * Sent through AlveNixConfigManager rather than EventTracker. In this file it fires only on a
     * successful reward claim.
     */
    internal fun logTaskDone(taskKey: String) {
        AlveNixConfigManager.getInstance().onAppLogEvent(
            "do_task_done",
            JSONObject().apply {
                put("task_name", taskKey)
            }
        )
        Logger.d(TAG, "logTaskDone")
    }

    internal fun logTaskComplete(taskKey: String) {
        AlveNixConfigManager.getInstance().onAppLogEvent(
            "customize_task_complete",
            JSONObject().apply {
                put("task_name", taskKey)
            }
        )
        Logger.d(TAG, "logTaskComplete")
    }

    internal fun logTaskFail(taskKey: String, code: Int) {
        EventTracker.logEvent(
            "do_task_fail",
            "task_name" to taskKey,
            "code" to code
        )
    }

    /**
     * Only the field matching the task type is kept and the other is forced to 0. For example, a
     * multi-time update with progress 5 logs update_step 0 and progress 5.
     */
    private fun logTaskUpdateStart(taskKey: String, taskType: String, updateStep: Int, progress: Int, showToast: Boolean, taskExtra: TaskExtra) {
        EventTracker.logEvent(
            "customize_task_update_start",
            "task_name" to taskKey,
            "task_type" to taskType,
            "update_step" to if (taskType.contentEquals(TASK_TYPE_ONE_TIME_TASK)) updateStep else 0,
            "progress" to if (taskType.contentEquals(TASK_TYPE_MULTI_TIME_TASK)) progress else 0,
            "show_toast" to showToast,
            "extra_reward_type" to taskExtra.rewardType,
            "extra_reward_amount" to taskExtra.amount
        )
    }

    /**
     * Success calls pass code 0 and a null msg. Failures pass the query's own code and message.
     */
    internal fun logTaskUpdateStepQuery(taskKey: String, code: Int, msg: String?, duration: Long) {
        EventTracker.logEvent(
            "customize_task_update_step_query",
            "task_name" to taskKey,
            "code" to  code,
            "msg" to msg,
            "duration" to duration
        )
    }

    /**
     * Shares its event name and keys with logUpdateStepReportOneTime, so both task kinds report in
     * one schema. A null taskProgress logs every step field as null.
     */
    internal fun logUpdateStepReportMultiTime(taskKey: String, code: Int, taskProgress: TaskProgress?, msg: String?, duration: Long) {
        EventTracker.logEvent(
            "customize_task_update_step_report",
            "task_name" to taskKey,
            "code" to code,
            "receive_method" to taskProgress?.receiveMethod,
            "step_count_total" to taskProgress?.totalStepCount,
            "step_count_done" to taskProgress?.countDone,
            "step_count_received" to taskProgress?.rewardReceivedCount,
            "progress" to taskProgress?.progressValue,
            "msg" to msg,
            "duration" to duration
        )
    }

    /**
     * Maps the one-time status onto the shared schema: target becomes step_count_total, and
     * current fills both step_count_done and progress.
     */
    internal fun logUpdateStepReportOneTime(taskKey: String, code: Int, taskStatus: TaskStatus?, msg: String?, duration: Long) {
        EventTracker.logEvent(
            "customize_task_update_step_report",
            "task_name" to taskKey,
            "code" to code,
            "receive_method" to taskStatus?.receiveMethod,
            "step_count_total" to taskStatus?.target,
            "step_count_done" to taskStatus?.current,
            "step_count_received" to taskStatus?.stepCountReceived,
            "progress" to taskStatus?.current,
            "msg" to msg,
            "duration" to duration
        )
    }

    /**
     * Success passes the parsed headline reward. Failure passes a null reward, which leaves both
     * reward fields null.
     */
    internal fun logUpdateStepReward(taskKey: String, code: Int, taskReward: TaskReward?, msg: String?, duration: Long) {
        EventTracker.logEvent(
            "customize_task_update_step_reward",
            "task_name" to taskKey,
            "code" to code,
            "reward_type" to taskReward?.rewardType,
            "reward_amount_can_receive" to taskReward?.rewardAmount,
            "msg" to msg,
            "duration" to duration
        )
    }

    /**
     * Marks the end of a multi-time update and carries only the task name.
     */
    internal fun logTaskUpdateEnd(taskKey: String) {
        EventTracker.logEvent(
            "customize_task_update_end",
            "task_name" to taskKey
        )
    }

}
