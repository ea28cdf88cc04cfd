/*
 * Receives the outcome of a reward request: a parsed RewardMoney or an error code and message.
 */
package app.popup2

import com.bytedance.ug.sdk.alvenix.api.model.RewardMoney

interface RewardResultCallback {
    fun onSuccess(rewardMoney: RewardMoney)
    fun onFailed(errorCode: Int, errorMsg: String)
}
