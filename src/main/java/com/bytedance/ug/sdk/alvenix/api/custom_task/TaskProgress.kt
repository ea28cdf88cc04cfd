package com.bytedance.ug.sdk.alvenix.api.custom_task

/**
 * A multi-time task's progress: [progressValue] of [totalValue], over [totalStepCount] steps of
 * which [rewardReceivedCount] are received, [rewardUnreceivedCount] reached and waiting, and
 * [incompleteCount] not yet reached. [targetFromSteps] says the total came from the last step
 * because the server sent no target.
 */
class TaskProgress(
    taskKey: String,
    receiveMethod: String,
    val targetFromSteps: Boolean,
    val progressValue: Int,
    val totalValue: Int,
    val progressTotalValue: Int,
    val totalStepCount: Int,
    rewardReceivedCount: Int,
    rewardUnreceivedCount: Int,
    val incompleteCount: Int,
    val detailTaskSteps: List<TaskStep>
) : CustomTaskModel(taskKey, receiveMethod) {

    var rewardReceivedCount: Int = rewardReceivedCount
        private set

    var rewardUnreceivedCount: Int = rewardUnreceivedCount
        private set

    /**
     * Steps reached so far, whether their reward was received or not.
     */
    val countDone: Int
        get() = rewardReceivedCount + rewardUnreceivedCount

    val isTaskDone: Boolean
        get() = incompleteCount == 0

    override fun canReceiveReward(): Boolean = rewardUnreceivedCount > 0

    override fun updateStatusWhenReceived() {
        detailTaskSteps.forEach { if (it.rewardStatus == 1) it.rewardStatus = 2 }
        rewardReceivedCount += rewardUnreceivedCount
        rewardUnreceivedCount = 0
    }
}
