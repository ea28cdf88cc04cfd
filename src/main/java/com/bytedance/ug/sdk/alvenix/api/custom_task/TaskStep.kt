package com.bytedance.ug.sdk.alvenix.api.custom_task

/**
 * One step of a task: reached at [stepValue]; rewardStatus 0 not reached, 1 reached with the
 * reward waiting, 2 reward received.
 */
class TaskStep(
    val desc: String,
    val stepValue: Int,
    var rewardStatus: Int,
    val rewardList: List<Reward>
)
