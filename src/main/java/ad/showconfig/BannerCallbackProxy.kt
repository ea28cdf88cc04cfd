/*
 * Wraps an optional banner callback so that each load and render outcome is first logged and then
 * forwarded. Each log carries the ad key, a code (0 on success, else the failure code) and the
 * milliseconds since startTime. Load results go to the load-finish log and render results to the
 * show log. A null callback means the events are only logged.
 */
package ad.showconfig

import android.os.SystemClock
import android.view.View
import com.bytedance.ug.sdk.alvenix.api.callback.IBannerAdCallback

/**
 * startTime must come from SystemClock.elapsedRealtime, since every log subtracts it from that
 * clock; for example, a start of 1000 and a callback at 1350 logs 350.
 */
class BannerCallbackProxy(
    private val adKey: String,
    private val startTime: Long,
    private val callback: IBannerAdCallback?
) : IBannerAdCallback {

    /**
     * A dislike is only forwarded and is never logged.
     */
    override fun onDislikeSelect() {
        callback?.onDislikeSelect()
    }

    override fun onLoadFail(code: Int, msg: String) {
        AdEventLogger.logBannerLoadFinish(
            adKey,
            code,
            SystemClock.elapsedRealtime() - startTime
        )
        callback?.onLoadFail(code, msg)
    }

    override fun onLoadSuccess() {
        AdEventLogger.logBannerLoadFinish(
            adKey,
            0,
            SystemClock.elapsedRealtime() - startTime
        )
        callback?.onLoadSuccess()
    }

    override fun onRenderFail(code: Int) {
        AdEventLogger.logBannerShow(
            adKey,
            code,
            SystemClock.elapsedRealtime() - startTime
        )
        callback?.onRenderFail(code)
    }

    override fun onRenderSuccess(view: View) {
        AdEventLogger.logBannerShow(
            adKey,
            0,
            SystemClock.elapsedRealtime() - startTime
        )
        callback?.onRenderSuccess(view)
    }
}
