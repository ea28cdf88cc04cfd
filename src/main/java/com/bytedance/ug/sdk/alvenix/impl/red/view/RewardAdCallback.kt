/*
 * Reward-video callback whose failure and success handlers both do nothing, so any result passed
 * to it is dropped.
 */
package com.bytedance.ug.sdk.alvenix.impl.red.view

import com.bytedance.ug.sdk.alvenix.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.RewardData

class RewardAdCallback : IRewardVideoAdCallback {
    override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
    }

    override fun onRewardSuccess(rewardData: RewardData) {
    }
}
