/*
 * Forwards splash load success, failure and timeout unchanged to the wrapped callback, and drops
 * them when that callback is null.
 */
package ad.showconfig

import com.bytedance.ug.sdk.alvenix.api.callback.ISplashAd
import com.bytedance.ug.sdk.alvenix.api.callback.ISplashAdLoadCallback

class SplashAdLoadCallbackWrapper(private val callback: ISplashAdLoadCallback?) : ISplashAdLoadCallback {
    override fun onLoadSuccess(ad: ISplashAd) {
        callback?.onLoadSuccess(ad)
    }

    override fun onLoadFail(code: Int) {
        callback?.onLoadFail(code)
    }

    override fun onTimeout() {
        callback?.onTimeout()
    }
}
