package com.bytedance.ug.sdk.alvenix.api.custom_task

/**
 * A one-time task's state: statusCode 0 not done, 1 done with the reward waiting, 2 reward
 * received; [current] of [target] progress, through its single [taskStep].
 */
class TaskStatus(
    taskKey: String,
    receiveMethod: String,
    statusCode: Int,
    val target: Int,
    val current: Int,
    val taskStep: TaskStep
) : CustomTaskModel(taskKey, receiveMethod) {

    var statusCode: Int = statusCode
        private set

    val stepCountReceived: Int
        get() = if (statusCode == 2) 1 else 0

    override fun canReceiveReward(): Boolean = statusCode == 1

    override fun updateStatusWhenReceived() {
        if (statusCode == 1) {
            statusCode = 2
            taskStep.rewardStatus = 2
        }
    }
}
