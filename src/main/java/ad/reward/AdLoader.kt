/*
 * Declares the rewarded-ad loading contract: a plain load with a RewardListener, and a
 * reward-claiming load that takes a task key, URL parameters and singleReward.
 */
package ad.reward

import android.content.Context

interface AdLoader {

    fun loadAd(context: Context, adRequest: CommonAdLoader.ExcitingVideoAdRequest, listener: RewardListener?)

    fun loadRewardAd(
        context: Context,
        adRequest: CommonAdLoader.ExcitingVideoAdRequest,
        taskKey: String,
        urlParams: Map<String, String>?,
        singleReward: Boolean,
        listener: ExtendedRewardListener?
    )

    companion object
}
