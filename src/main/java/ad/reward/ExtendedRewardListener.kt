/*
 * Adds claim callbacks to RewardListener; loadExcitingVideo fires them per claim and after all
 * outstanding work ends.
 */
package ad.reward

import org.json.JSONObject

abstract class ExtendedRewardListener : RewardListener() {

    open fun onAllRewardsFinished(rewardVerified: Boolean, rewardGranted: Boolean) {}

    open fun onRewardSkipped(awardAgain: Boolean) {}

    open fun onRewardInfo(awardAgain: Boolean, rewardInfo: JSONObject?) {}
}
