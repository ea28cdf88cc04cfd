/*
 * Pairs a reward list with current reward data, which may be null.
 */
package app.drama

import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.custom_task.Reward

data class DramaUnlockResult(
    val rewardList: List<Reward>, val currentRewardData: CurrentRewardData?
)
