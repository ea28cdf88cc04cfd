package com.bytedance.ug.sdk.alvenix.api.custom_task

import com.bytedance.ug.sdk.alvenix.api.model.TaskReward

/**
 * Outcome of claiming a task's reward automatically. code: 0 claimed, -1 not an auto-reward
 * task, -2 nothing to claim, -3 the claim failed; [serverCode] and [serverMsg] are the server's.
 */
class AutoRewardResult(
    val isSuccess: Boolean,
    val code: Int,
    val taskReward: TaskReward?,
    val rewardList: List<Reward>,
    val serverCode: Int,
    val serverMsg: String?
)
