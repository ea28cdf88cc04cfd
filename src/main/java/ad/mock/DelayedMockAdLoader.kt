/*
 * Mock ad loader that never plays an ad. Both load methods ignore the request and wait 200 ms on
 * the main looper. They then show a short toast and report failure to the listener with false and
 * null. Each call posts its own task, and nothing cancels it.
 */
package ad.mock

import ad.reward.AdLoader
import ad.reward.CommonAdLoader.ExcitingVideoAdRequest as AdRequest
import ad.reward.ExtendedRewardListener
import ad.reward.RewardListener
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

class DelayedMockAdLoader : AdLoader {
    /**
     * The handler is bound to the main looper, so the toast and the listener calls run on the UI
     * thread whichever thread calls the loader.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun loadAd(context: Context, adRequest: AdRequest, listener: RewardListener?) {
        handler.postDelayed(
            ToastFailAdTask(context, listener),
            200
        )
    }

    override fun loadRewardAd(
        context: Context, adRequest: AdRequest, adTaskKey: String, params: Map<String, String>?,
        enableFallback: Boolean, listener: ExtendedRewardListener?
    ) {
        handler.postDelayed(
            ToastFailRewardTask(context, listener),
            200
        )
    }

    private class ToastFailAdTask(val context: Context, val listener: RewardListener?) : Runnable {
        override fun run() {
            Toast.makeText(context, "模拟播放失败", Toast.LENGTH_SHORT).show()
            listener?.onRewardFailed(false, null)
        }
    }

    private class ToastFailRewardTask(val context: Context, val listener: ExtendedRewardListener?) : Runnable {
        override fun run() {
            Toast.makeText(context, "模拟播放失败", Toast.LENGTH_SHORT).show()
            listener?.onRewardFailed(false, null)
        }
    }
}
