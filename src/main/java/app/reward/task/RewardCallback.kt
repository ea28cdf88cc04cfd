package app.reward.task

import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData

/**
 * 奖励回调
 */
interface RewardCallback<T> {
    /**
     * 成功
     */
    fun onSuccess(data: T?, rewardData: CurrentRewardData?)

    /**
     * 失败
     */
    fun onError(code: Int, msg: String)
}
