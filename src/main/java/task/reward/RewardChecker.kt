package task.reward

import com.bytedance.ug.sdk.alvenix.api.callback.ICheckRewardCallback

/**
 * Maps meal page status into a CheckRewardResult for the given task key.
 */
object RewardChecker {

    /**
     * - 调用接口并根据 data.status 映射为 runningState
     * - 构建并回调 CheckRewardResult 给 ICheckRewardCallback
     */
    fun checkReward(taskKey: String, callback: ICheckRewardCallback) {
        MealPageLoader.fetchMealStatus(RewardCheckCallback(callback, taskKey))
    }
}
