/*
 * Handles the first fetch of a one-time task's status and decides whether to send a step. A
 * non-zero status code skips the request and goes straight to auto-reward handling. Status 0 sends
 * the clamped progress to the server, logs completion and timing, and then runs auto-reward on the
 * new status. Both success paths give the caller the model returned by auto-reward, with a toast
 * when auto-reward returns code -1, the status is 1 and showToast is set.
 */
package com.bytedance.ug.sdk.alvenix.api.custom_task

import ads.manager.AlveNixConfigManager
import android.os.SystemClock
import android.widget.Toast
import app.task.progress.CustomTaskApi
import com.bytedance.ug.sdk.alvenix.utils.Logger

class OneTimeTaskStatusUpdateCallback(
    private val showToast: Boolean,
    private val callback: IUpdateOneTimeTaskCallback,
    private val step: Int,
    private val taskKey: String,
    private val taskExtra: TaskExtra
) : IOneTimeTaskCallback {
    override fun onFailed(errCode: Int, errMsg: String) {
        callback.onFailed(errCode, errMsg)
    }

    override fun onSuccess(taskStatusOld: TaskStatus) {
        if (taskStatusOld.statusCode != 0) {
            Logger.d("CustomTaskManager", "already done")
            CustomTaskManager.handleAutoGetReward(taskStatusOld, object : CustomTaskManager.IAutoRewardCallback {
                override fun onResult(autoRewardResult: AutoRewardResult, updatedTaskModel: CustomTaskModel) {
                    // Here the toast depends on the old status being 1, since no request was made.
                    if (autoRewardResult.code == -1 && taskStatusOld.statusCode == 1 && showToast) {
                        val context = AlveNixConfigManager.getInstance().context
                        Toast.makeText(context, "已完成，请到任务首页领取金币", Toast.LENGTH_SHORT).show()
                    }
                    callback.onSuccess(updatedTaskModel as TaskStatus, autoRewardResult)
                }
            })
        } else {
            // Progress is capped at the target: current 3, step 5 and target 6 sends 6 instead of
            // 8.
            val taskProgress = (taskStatusOld.current + step).coerceAtMost(taskStatusOld.target)
            val startTime = SystemClock.elapsedRealtime() // 记录请求开始时间，用于上报，计算耗时
            CustomTaskApi.requestOneTimeTask(taskKey, object : IOneTimeTaskCallback {
                override fun onFailed(errCode: Int, errMsg: String) {
                    callback.onFailed(errCode, errMsg)
                    // Failure is reported to the caller first, then logged with the elapsed time
                    // and no status.
                    CustomTaskManager.logUpdateStepReportOneTime(taskKey, errCode, null, errMsg, SystemClock.elapsedRealtime() - startTime)
                }

                override fun onSuccess(taskStatus: TaskStatus) {
                    // The old status is always 0 in this branch, so completion is logged once
                    // whenever the server now reports status 1 or 2.
                    if ((taskStatus.statusCode == 1 || taskStatus.statusCode == 2) && taskStatusOld.statusCode == 0
                    ) { // 刷新数据发现完成任务，上报
                        CustomTaskManager.logTaskComplete(taskKey)
                    }
                    CustomTaskManager.logUpdateStepReportOneTime(taskKey, 0, taskStatus, null, SystemClock.elapsedRealtime() - startTime)
                    CustomTaskManager.handleAutoGetReward(taskStatus, object : CustomTaskManager.IAutoRewardCallback {
                        override fun onResult(autoRewardResult: AutoRewardResult, updatedTaskModel: CustomTaskModel) {
                            if (autoRewardResult.code == -1 && taskStatus.statusCode == 1 && showToast) {
                                val context = AlveNixConfigManager.getInstance().context
                                Toast.makeText(context, "已完成，请到任务首页领取金币", Toast.LENGTH_SHORT).show()
                            }
                            callback.onSuccess(updatedTaskModel as TaskStatus, autoRewardResult)
                        }
                    })
                }
            }, taskProgress, taskExtra)
        }
    }
}
