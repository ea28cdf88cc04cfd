/*
 * Loader that passes each request straight to CommonAdLoader on the calling thread, with no delay
 * or handler, and forwards every argument and the listener unchanged.
 */
package ad.mock

import ad.reward.AdLoader
import ad.reward.CommonAdLoader
import ad.reward.CommonAdLoader.ExcitingVideoAdRequest as AdRequest
import ad.reward.ExtendedRewardListener
import ad.reward.RewardListener
import android.content.Context

class SyncMockAdLoader : AdLoader {

    override fun loadAd(context: Context, adRequest: AdRequest, listener: RewardListener?) {
        CommonAdLoader.startExcitingVideoAd(context, adRequest, listener)
    }

    override fun loadRewardAd(
        context: Context, adRequest: AdRequest, adTaskKey: String, params: Map<String, String>?,
        enableFallback: Boolean, listener: ExtendedRewardListener?
    ) {
        // Unlike loadAd, this path also forwards the task key, the params and the fallback flag.
        CommonAdLoader.loadExcitingVideo(context, adRequest, adTaskKey, params, enableFallback, listener)
    }
}
