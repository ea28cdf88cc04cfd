/*
 * Handles the outcome of an express ad load, and both paths log the load-finish event with the
 * elapsed time. On a result, it stores the success flag in the shown reference shared with
 * NativeRenderListener and opens the task dialog with that listener. On an error, it passes the
 * code and message to the optional callback.
 */
package ad.showconfig

import android.app.Activity
import android.os.SystemClock
import app.reward.ad.AdBridge
import app.reward.ad.StatusCallback
import com.bytedance.ug.sdk.alvenix.api.callback.INativeExpressAdCallback
import java.util.concurrent.atomic.AtomicReference

class NativeLoadListener(
    private val adKey: String,
    private val startTime: Long,
    private val shown: AtomicReference<Boolean?>,
    private val adBridge: AdBridge,
    private val activity: Activity,
    private val renderListener: NativeRenderListener,
    private val callback: INativeExpressAdCallback?
) : StatusCallback {

    /**
     * Code 0 is logged even when success is false; the last argument carries the outcome.
     */
    override fun onResult(success: Boolean) {
        AdEventLogger.logExpressLoadFinish(
            adKey,
            0,
            SystemClock.elapsedRealtime() - startTime,
            success
        )
        // The flag is stored before the dialog opens, so the later onAdShow log reads this load's
        // result; a false result still opens the dialog.
        shown.set(success)
        adBridge.showTaskDialog(activity, renderListener)
    }

    override fun onError(code: Int, msg: String?) {
        AdEventLogger.logExpressLoadFinish(
            adKey,
            code,
            SystemClock.elapsedRealtime() - startTime,
            false
        )
        if (callback != null) {
            callback.onAdLoadError(code, msg)
        }
    }
}
