/*
 * Rewarded video events with no-op defaults, so subclasses override only what they need.
 */
package ad.reward

import org.json.JSONObject

abstract class RewardListener {

    open fun onEcpmReady(awardAgain: Boolean) {}

    open fun onRewardVerified(awardAgain: Boolean, rewardInfo: JSONObject?) {}

    open fun onRewardFailed(adSuccess: Boolean, rewardInfo: JSONObject?) {}
}
