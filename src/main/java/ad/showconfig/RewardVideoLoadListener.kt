/*
 * Adapts a reward-video loader's result to IRewardVideoAdCallback: success becomes RewardData type
 * 1 carrying the cache flags, and a failure is either retried or passed on. A retry calls the
 * owning AdConfigImpl.loadRewardVideoAd with retryCount + 1, which builds a fresh listener, so the
 * callback is told nothing about retried failures.
 */
package ad.showconfig

import android.content.Context
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.RewardData
import com.bytedance.ug.sdk.alvenix.api.callback.RewardError
import com.bytedance.ug.sdk.alvenix.utils.Logger
import ad.rewardvideo.RewardVideoLoadCallback

class RewardVideoLoadListener(private val callback: IRewardVideoAdCallback?, private val retryCount: Int, private val owner: AdConfigImpl, private val context: Context, private val rit: String) : RewardVideoLoadCallback {
    override fun onSuccess(hitCache: Boolean, videoCached: Boolean) {
        Logger.d("AdConfig", "load onSuccess hitCache?$hitCache")
        callback?.onRewardSuccess(RewardData(1, false, hitCache, videoCached))
    }

    /**
     * Without an EXCITATION config needRetry is false and the failure goes straight out. If
     * shouldRetry(1, code) is true, the load runs again with retryCount 2.
     */
    override fun onLoadFail(code: Int, msg: String) {
        Logger.d("AdConfig", "load onLoadFail code = $code  msg=$msg")
        val config = AdShowConfigManager.getConfig(ShowType.EXCITATION)
        val needRetry = config?.shouldRetry(retryCount, code) ?: false
        if (!needRetry) {
            callback?.onRewardFail(RewardError.ERROR_CODE_LOAD_FAIL, msg, code)
        } else {
            Logger.d("AdConfig", "retry $retryCount")
            owner.loadRewardVideoAd(context, rit, callback, retryCount + 1)
        }
    }
}
