package com.alralin.nounsdk.proguard.task

/**
 * One slot of the WeChat lottery wheel: its number, the reward it gives and its label.
 */
class WxNode(
    val rewardNo: Int,
    val rewardType: String,
    val rewardAmount: Int,
    val desc: String
)
