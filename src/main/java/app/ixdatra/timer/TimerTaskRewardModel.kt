/*
 * Mutable holder for a timer task's viewing duration, remaining task count, rewards and current
 * reward data; its string form shows only the two counts.
 */
package app.ixdatra.timer

import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.custom_task.Reward

class TimerTaskRewardModel {
    var videoViewingDuration = 0
    var residualTaskCount = 0
    var rewards: List<Reward>? = null
    var currentRewardData: CurrentRewardData? = null

    override fun toString(): String {
        return """
            IxdaTraTimerTaskRewardModel[videoViewingDuration = $videoViewingDuration, residualTaskCount = $residualTaskCount]
        """.trimIndent()
    }
}
