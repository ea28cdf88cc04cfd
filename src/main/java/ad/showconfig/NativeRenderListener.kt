/*
 * Receives view events for the ad shown in the task dialog and maps each one to an express
 * callback method with a different name. A failure becomes onAdRenderError and a dislike becomes
 * onAdClosed.
 */
package ad.showconfig

import android.os.SystemClock
import android.view.View
import app.reward.ad.AdViewCallback
import com.bytedance.ug.sdk.alvenix.api.callback.INativeExpressAdCallback
import java.util.concurrent.atomic.AtomicReference

/**
 * Relays ad view events to the optional express callback; only onAdShow writes a log entry.
 */
class NativeRenderListener(
    private val callback: INativeExpressAdCallback?,
    private val adKey: String,
    private val shown: AtomicReference<Boolean?>,
    private val startTime: Long
) : AdViewCallback {

    override fun onAdRendered(adView: View, widthRatio: Float, heightRatio: Float) {
        if (callback != null) {
            callback.onAdRendered(adView, widthRatio, heightRatio)
        }
    }

    /**
     * Only true in the shared reference logs as shown; null (no load result stored yet) and false
     * both log false. The time counts from the same startTime as the load log, so it includes the
     * load time.
     */
    override fun onAdShow() {
        AdEventLogger.logExpressShow(
            adKey,
            0,
            shown.get() == true,
            SystemClock.elapsedRealtime() - startTime
        )
        if (callback != null) {
            callback.onAdShow()
        }
    }

    override fun onAdClick() {
        if (callback != null) {
            callback.onAdClick()
        }
    }

    override fun onAdFailed(code: Int, msg: String?) {
        if (callback != null) {
            callback.onAdRenderError(code, msg)
        }
    }

    override fun onDislike() {
        if (callback != null) {
            callback.onAdClosed()
        }
    }
}
