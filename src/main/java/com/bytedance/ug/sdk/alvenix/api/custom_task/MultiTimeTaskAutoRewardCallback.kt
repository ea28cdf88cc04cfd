/*
 * Returns an auto-reward result to a multi-time progress update. When the task is not auto-reward
 * (code -1) but still has unclaimed rewards, it shows a short toast if outer allows it. It then
 * forwards the result to outer's callback.
 */
package com.bytedance.ug.sdk.alvenix.api.custom_task

import android.widget.Toast
import ads.manager.AlveNixConfigManager
class MultiTimeTaskAutoRewardCallback(
    private val outer: MultiTimeTaskProgressUpdateCallback,
    private val taskProgress: TaskProgress
) : CustomTaskManager.IAutoRewardCallback {

    override fun onResult(
        autoRewardResult: AutoRewardResult,
        updatedTaskModel: CustomTaskModel
    ) {
        if (
            (autoRewardResult.code == -1) &&
            (taskProgress.rewardUnreceivedCount > 0)
        ) {
            if(outer.showToast) {
                Toast.makeText(
                    AlveNixConfigManager.getInstance().getContext(),
                    "已完成，请到任务首页领取金币", Toast.LENGTH_SHORT
                ).show()
            }
        }
        // The cast relies on handleAutoGetReward returning the same task it received, which must
        // be a TaskProgress.
        outer.callback.onSuccess(
            (updatedTaskModel as TaskProgress),
            autoRewardResult
        )
    }

}
