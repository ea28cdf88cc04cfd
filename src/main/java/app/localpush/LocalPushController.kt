/*
 * Starts a local push flow either right away for a given activity or once LifeCycleManager reports
 * that init has finished. Both entry points wrap the caller's callback in a LoggingPushCallback
 * and build a LocalPushPresenter, whose fetchPush drives everything after that. Only the immediate
 * path keeps its presenter in initPushPresenter, which blocks a second start until
 * ForwardingCallback sees onEnd and clears it.
 */
package app.localpush

import android.app.Activity
import android.os.SystemClock
import sdk.common.lib.service.manager.LifeCycleManager
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.luckycat.api.push.DismissType
import com.bytedance.ug.sdk.luckycat.api.push.EndStatus
import com.bytedance.ug.sdk.luckycat.api.push.PushModel
import com.bytedance.ug.sdk.alvenix.utils.Logger
import java.lang.ref.WeakReference

object LocalPushController {
    /**
     * Set by start and cleared in ForwardingCallback.onEnd. While it is non-null, an
     * immediate-start flow is still running.
     */
    private var initPushPresenter: LocalPushPresenter? = null

    class LifeCycleInitCallback(
            private val callback: AbsPushCallback?,
            val startTime: Long
    ) : LifeCycleManager.InitListener {
        /**
         * Reports the wait from startWhenReady to init in milliseconds as after_init, then
         * fetches. This presenter is not stored, so the duplicate check in start does not count
         * it.
         */
        override fun onInit() {
            val clb = LoggingPushCallback(callback)
            LocalPushPresenter(
                    activityRef = null,
                    callback = clb,
                    devMode = false
            ).apply {
                PushEventReporter.reportStart("init", SystemClock.elapsedRealtime() - startTime)
                this.fetchPush()
            }
        }
    }

    class ForwardingCallback(val callback: LoggingPushCallback) : AbsPushCallback() {
        override fun onShow(model: PushModel) {
            callback.onShow(model)
        }

        override fun onDismiss(dismissType: DismissType) {
            callback.onDismiss(dismissType)
        }

        override fun onClick() {
            callback.onClick()
        }

        override fun onIntercept(model: PushModel): Boolean {
            return callback.onIntercept(model)
        }

        override fun onEnd(endStatus: EndStatus) {
            // Cleared before forwarding, so a caller that reacts to onEnd by calling start again
            // is not rejected as a duplicate.
            initPushPresenter = null
            callback.onEnd(endStatus)
        }
    }

    fun start(activity: Activity, callback: AbsPushCallback?) {
        val clb = LoggingPushCallback(callback)

        // A second start while one is pending ends at once with PUSH_DUPLICATED and builds no
        // presenter.
        if (initPushPresenter != null) {
            Logger.d("LocalPush", "")
            clb.onEnd(EndStatus.PUSH_DUPLICATED)
            return
        }
        val presenter = LocalPushPresenter(WeakReference(activity), true, ForwardingCallback(clb))
        PushEventReporter.reportStart("dev", 0)
        presenter.fetchPush()
        initPushPresenter = presenter
    }

    fun startWhenReady(callback: AbsPushCallback?) {
        // The current elapsedRealtime is captured here so LifeCycleInitCallback can later compute
        // how long init took.
        LifeCycleManager.getInstance().addInitCallback(LifeCycleInitCallback(callback, SystemClock.elapsedRealtime()))
    }
}
