/*
 * Logs each push callback under the LocalPush tag, then forwards it to the wrapped delegate, or to
 * AbsPushCallback's own implementation when the delegate is null. Because of this, callers can
 * pass a null callback to LocalPushController and still get logging of every step.
 */
package app.localpush

import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.luckycat.api.push.DismissType
import com.bytedance.ug.sdk.luckycat.api.push.EndStatus
import com.bytedance.ug.sdk.luckycat.api.push.PushModel
import com.bytedance.ug.sdk.alvenix.utils.Logger

open class LoggingPushCallback(private val delegate: AbsPushCallback?): AbsPushCallback() {

    override fun onShow(model: PushModel) {
        Logger.d("LocalPush", "onShow: ${model}")
        if (delegate != null) {
            delegate.onShow(model)
        } else {
            super.onShow(model)
        }
    }

    override fun onDismiss(dismissType: DismissType) {
        Logger.d("LocalPush", "onDismiss: ${dismissType}")
        if (delegate != null) {
            delegate.onDismiss(dismissType)
        } else {
            super.onDismiss(dismissType)
        }
    }

    override fun onClick() {
        Logger.d("LocalPush", "onClick")
        if (delegate != null) {
            delegate.onClick()
        } else {
            super.onClick()
        }
    }

    /**
     * Unlike the other methods, this one logs after calling the delegate, so the log line records
     * the delegate's answer. Without a delegate, the base class decides.
     */
    override fun onIntercept(model: PushModel): Boolean {
        if (delegate != null) {
            val shouldIntercept = delegate.onIntercept(model)
            Logger.d("LocalPush", "onIntercept by dev: ${shouldIntercept}")
            return shouldIntercept
        } else {
            Logger.d("LocalPush", "onIntercept default")
            return super.onIntercept(model)
        }
    }

    override fun onEnd(endStatus: EndStatus) {
        Logger.d("LocalPush", "onEnd: ${endStatus}")
        if (delegate != null) {
            delegate.onEnd(endStatus)
        } else {
            super.onEnd(endStatus)
        }
    }
}
