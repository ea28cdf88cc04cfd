package com.bytedance.ug.sdk.alvenix.api.model

/**
 * A reward a task gave: its task, the reward type ("gold", "rmb", ...) and amount.
 */
data class TaskReward(
    val taskKey: String,
    val rewardType: String,
    val rewardAmount: Int
)
