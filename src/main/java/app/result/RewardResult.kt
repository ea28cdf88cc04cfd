/*
 * Bus event that wraps a CurrentRewardData and exposes it through a read-only rewardData getter.
 */
package app.result

import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import i.g.a.c.bus.BusEvent

class RewardResult(private val currentRewardData: CurrentRewardData) : BusEvent() {
    val rewardData: CurrentRewardData
        get() = this.currentRewardData
}
