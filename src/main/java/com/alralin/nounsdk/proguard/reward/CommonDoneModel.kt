package com.alralin.nounsdk.proguard.reward

/**
 * A finished task's reward as the done dialog shows it: the answer's code (0 when the reward was
 * given) and tips, the reward, the "watch an ad for more" offer (shown when [showAd] and the ad's
 * task key, rit and amount are all set), the dialog's texts, and an optional bottom button that
 * opens [bottomBtnSchema].
 */
class CommonDoneModel @JvmOverloads constructor(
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
