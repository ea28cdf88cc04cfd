package com.alralin.nounsdk.proguard.task

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Progress of an ad-watching task for today: [times] of the [actionTimes] ads one reward needs,
 * [dailyTimes] rewards taken of at most [limits] a day, and the server's [completeStatus]
 * (0 not done, 1 reward waiting, 2 done for today).
 */
@Parcelize
class ProcessModel(
    val limits: Int,
    val actionTimes: Int,
    val times: Int,
    val dailyTimes: Int,
    val completeStatus: Int
) : Parcelable {
    enum class Status { Available, NotEnough, End }

    /**
     * The most rewards a day.
     */
    val maxRewardTimes: Int
        get() = limits

    val status: Status
        get() = when {
            completeStatus == 2 || (limits > 0 && dailyTimes >= limits) -> Status.End
            completeStatus == 1 || times >= actionTimes -> Status.Available
            else -> Status.NotEnough
        }
}
