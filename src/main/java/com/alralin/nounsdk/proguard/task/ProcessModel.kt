package com.alralin.nounsdk.proguard.task

/**
 * Progress of an ad-watching task for today: [times] of the [actionTimes] ads one reward needs,
 * [dailyTimes] rewards taken of at most [limits] a day, and the server's [completeStatus]
 * (0 not done, 1 reward waiting, 2 done for today).
 */
class ProcessModel(
    val limits: Int,
    val actionTimes: Int,
    val times: Int,
    val dailyTimes: Int,
    val completeStatus: Int
) {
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
