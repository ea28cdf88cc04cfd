package com.alralin.nounsdk.proguard.task

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The WeChat lottery task: its ad-watching progress and the slots of its wheel, with the rit of
 * the reward video watched for a spin.
 */
@Parcelize
class WxTaskDetail(
    val processModel: ProcessModel,
    val nodes: List<WxNode>?,
    var rit: String = "",
    /** The task's key, filled in by the fetcher with the rit. */
    var taskKey: String = ""
) : Parcelable
