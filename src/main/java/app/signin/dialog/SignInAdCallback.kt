/*
 * Passes the canReward flag from a reward-failure event to a Boolean callback, after the base
 * listener has handled it.
 */
package app.signin.dialog

import ad.reward.RewardListener
import org.json.JSONObject

class SignInAdCallback(
    private val signInKey: String,
    private val callback: (Boolean) -> Unit
) : RewardListener() {

    override fun onRewardFailed(canReward: Boolean, rewardItem: JSONObject?) {
        super.onRewardFailed(canReward, rewardItem)
        callback.invoke(canReward)
    }

}
