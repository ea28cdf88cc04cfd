package com.alralin.nounsdk.proguard.reward

/**
 * The result a task-done dialog shows: the reward's error number (0 on success) and its tips, the
 * reward type and amount, the optional reward video for more (amount, slot, task key) and the
 * dialog's texts, with an optional bottom button that opens a schema.
 */
data class CommonDoneModel @JvmOverloads constructor(
    val rewardNo: Int = 0,
    val rewardTips: String = "",
    val rewardType: String = "",
    val rewardAmount: Int = 0,
    val showAd: Boolean = false,
    val adAmount: Int = 0,
    val adRit: Int = 0,
    val adTaskKey: String = "",
    val displayBtn: String = "",
    val displayTag: String = "",
    val displayTitleFirst: String = "",
    val displayTitleSecond: String = "",
    val displayBottomBtn: String = "",
    val bottomBtnSchema: String = ""
)
