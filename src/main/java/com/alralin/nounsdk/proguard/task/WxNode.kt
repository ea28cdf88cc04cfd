package com.alralin.nounsdk.proguard.task

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One slot of the WeChat lottery wheel: its number, the reward it gives and its label.
 */
@Parcelize
class WxNode(
    val rewardNo: Int,
    val rewardType: String,
    val rewardAmount: Int,
    val desc: String
) : Parcelable
