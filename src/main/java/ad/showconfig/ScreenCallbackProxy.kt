/*
 * Wraps an optional screen ad callback. Load results and the show event are logged with the ad
 * key, a code and the milliseconds since startTime, then forwarded; closing is forwarded without a
 * log.
 */
package ad.showconfig

import android.os.SystemClock
import com.bytedance.ug.sdk.alvenix.api.callback.IScreenAdCallback

class ScreenCallbackProxy(
    private val adKey: String,
    private val startTime: Long,
    private val callback: IScreenAdCallback?
) : IScreenAdCallback {

    override fun onAdClose() {
        callback?.onAdClose()
    }

    override fun onAdShow() {
        AdEventLogger.logScreenShow(
            adKey,
            0,
            SystemClock.elapsedRealtime() - startTime
        )
        callback?.onAdShow()
    }

    /**
     * Every onFail is logged as a load finish with its code.
     */
    override fun onFail(code: Int, msg: String) {
        AdEventLogger.logScreenLoadFinish(
            adKey,
            code,
            SystemClock.elapsedRealtime() - startTime
        )
        callback?.onFail(code, msg)
    }

    override fun onLoadSuccess() {
        AdEventLogger.logScreenLoadFinish(
            adKey,
            0,
            SystemClock.elapsedRealtime() - startTime
        )
        callback?.onLoadSuccess()
    }
}
