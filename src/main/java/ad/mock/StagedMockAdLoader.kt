/*
 * Mock ad loader that replays a fixed, timed sequence of listener callbacks on the main looper
 * instead of loading anything. The request, key, params and fallback flag are all ignored. Each
 * call posts its own tasks, so overlapping calls interleave rather than replace each other.
 */
package ad.mock

import ad.reward.AdLoader
import ad.reward.CommonAdLoader.ExcitingVideoAdRequest as AdRequest
import ad.reward.ExtendedRewardListener
import ad.reward.RewardListener
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

/**
 * Mock AD Loader
 */

class StagedMockAdLoader : AdLoader {
    private val handler = Handler(Looper.getMainLooper())

    override fun loadAd(context: Context, adRequest: AdRequest, listener: RewardListener?) {
        // Order for loadAd: onRewardVerified(false) at 200 ms, then onRewardFailed(true) at 500
        // ms.
        handler.postDelayed(DelayedAdFailure(listener), 200)
        handler.postDelayed(DelayedAdSuccess(listener), 500)
    }

    override fun loadRewardAd(
        context: Context, adRequest: AdRequest, adTaskKey: String, params: Map<String, String>?,
        enableFallback: Boolean, listener: ExtendedRewardListener?
    ) {
        // Order for loadRewardAd: onRewardVerified(false) at 200 ms, then onRewardInfo with an
        // empty JSONObject at 300 ms, then onRewardFailed(true) at 500 ms. Later tasks still run
        // even if an earlier callback ends the flow.
        handler.postDelayed(DelayedRewardFailure(listener), 200)
        handler.postDelayed(DelayedRewardResult(listener), 300)
        handler.postDelayed(DelayedRewardSuccess(listener), 500)
    }

    private class DelayedAdFailure(val listener: RewardListener?) : Runnable {
        override fun run() {
            listener?.onRewardVerified(false, null)
        }
    }

    private class DelayedAdSuccess(val listener: RewardListener?) : Runnable {
        override fun run() {
            listener?.onRewardFailed(true, null)
        }
    }

    private class DelayedRewardFailure(val listener: ExtendedRewardListener?) : Runnable {
        override fun run() {
            listener?.onRewardVerified(false, null)
        }
    }

    private class DelayedRewardResult(val listener: ExtendedRewardListener?) : Runnable {
        override fun run() {
            listener?.onRewardInfo(false, JSONObject())
        }
    }

    private class DelayedRewardSuccess(val listener: ExtendedRewardListener?) : Runnable {
        override fun run() {
            listener?.onRewardFailed(true, null)
        }
    }
}
