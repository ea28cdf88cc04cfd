package com.bytedance.alralin.reward.api

import app.reward.RewardDispatcher
import com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardOneTimeCallback

/**
 * The reward SDK's facade for the drama SDK's pages and screens.
 */
object RewardSDK {

    /** Asks the reward server once for the user's gold and cash balance. */
    fun queryCurrentReward(callback: IGetRewardOneTimeCallback) {
        RewardDispatcher.requestRewardOneTime(callback)
    }
}
