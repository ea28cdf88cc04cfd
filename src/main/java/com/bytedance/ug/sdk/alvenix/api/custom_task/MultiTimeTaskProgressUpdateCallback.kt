/*
 * Handles the first fetch of a multi-time task's progress and decides whether to report a new
 * step. When the fetched progress is already done, it goes straight to auto-reward handling.
 * Otherwise it sends progressValue to the server, counts newly finished rounds, logs timing and
 * completion, and then hands the fresh progress to auto-reward handling. Failures are passed to
 * the caller's callback unchanged.
 */
package com.bytedance.ug.sdk.alvenix.api.custom_task

import ads.manager.AlveNixConfigManager
import android.os.SystemClock
import android.widget.Toast
import app.task.progress.CustomTaskApi
import com.bytedance.ug.sdk.alvenix.utils.Logger

class MultiTimeTaskProgressUpdateCallback(
    val showToast: Boolean,
    val callback: IUpdateMultiTimeTaskCallback,
    private val taskKey: String,
    private val progressValue: Int,
    private val taskExtra: TaskExtra,
) : IMultiTimeTaskCallback {
    override fun onFailed(errCode: Int, errMsg: String) {
        callback.onFailed(errCode, errMsg)
    }

    override fun onSuccess(taskProgressOld: TaskProgress) {
        if (taskProgressOld.isTaskDone) {
            Logger.d("CustomTaskManager", "already done")
            CustomTaskManager.handleAutoGetReward(taskProgressOld, object : CustomTaskManager.IAutoRewardCallback {
                override fun onResult(autoRewardResult: AutoRewardResult, updatedTaskModel: CustomTaskModel) {
                    // Toast only when auto-reward returned code -1, rewards are still unclaimed
                    // and showToast is set; for example, an unreceived count of 0 gives no toast.
                    if (autoRewardResult.code == -1 && taskProgressOld.rewardUnreceivedCount > 0 && showToast) {
                        val context = AlveNixConfigManager.getInstance().context
                        Toast.makeText(context, "已完成，请到任务首页领取金币", Toast.LENGTH_SHORT).show()
                    }
                    callback.onSuccess(updatedTaskModel as TaskProgress, autoRewardResult)
                }
            })
        } else {
            val startTime = SystemClock.elapsedRealtime() // 记录请求开始时间，用于上报，计算耗时

            CustomTaskApi.requestMultiTimeTask(taskKey,progressValue, object : IMultiTimeTaskCallback {

                override fun onFailed(errCode: Int, errMsg: String) {
                    callback.onFailed(errCode, errMsg)
                    // The elapsed time since startTime goes into the report; on failure no
                    // progress is passed.
                    CustomTaskManager.logUpdateStepReportMultiTime(taskKey, errCode, null, errMsg, SystemClock.elapsedRealtime() - startTime)
                }

                override fun onSuccess(taskProgress: TaskProgress) {
                    // Newly finished rounds are the growth in unclaimed rewards: old 1 and new 3
                    // gives 2, so logTaskComplete runs twice, while zero or a negative difference
                    // logs nothing.
                    val finishCount = taskProgress.rewardUnreceivedCount - taskProgressOld.rewardUnreceivedCount
                    if (finishCount > 0) { // 刷新数据发现多完成任务，上报
                        for (i in 0 until finishCount) {
                            CustomTaskManager.logTaskComplete(taskKey)
                        }
                    }
                    CustomTaskManager.logUpdateStepReportMultiTime(taskKey, 0, taskProgress, null, SystemClock.elapsedRealtime() - startTime)
                    CustomTaskManager.handleAutoGetReward(taskProgress, MultiTimeTaskAutoRewardCallback(this@MultiTimeTaskProgressUpdateCallback, taskProgress))
                }
            }, taskExtra)
        }
    }
}
