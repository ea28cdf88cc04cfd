/*
 * Runs a countdown that ticks once per second and, when it ends, shows a dialog unless the tracked
 * pay result reports success. start creates a WeakCountdownTimer, which calls tick and
 * onCountdownFinished through a weak reference so the timer does not keep the manager alive. Each
 * callback returns early when the context's activity is not alive, and needShowDialog decides
 * whether formatted remaining time reaches the listener. Call stop before start to run a new
 * countdown, because an existing timer prevents a restart.
 */
package noun.ui.countdown

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.View
import app.monitor.EventTracker
import app.pay.dialog.CommonDialog
import app.pay.dialog.CommonDialogHelper
import app.ui.util2.ActivityUtils
import com.alralin.nounsdk.noun_lite.R
import event.bus.EventBus
import alvenix.config.AlveNixConfigManager
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * 支付倒计时管理：倒计时结束后弹出提示框。
 */
class CountdownManager(val context: Context?) {

    private var timer: WeakCountdownTimer? = null
    private var dialog: CommonDialog? = null
    /**
     * Updated by every start call, and it controls whether the listener's onTick receives time
     * text.
     */
    private var needShowDialog: Boolean = false

    /**
     * 供外部监听倒计时过程和结束事件。
     * 如果不需要，可以传 null。
     */

    var listener: CountdownListener? = null

    /**
     * Zero or negative seconds start nothing, but needShowDialog is still updated. Example: 90
     * seconds creates a 90000 ms timer that ticks every 1000 ms.
     */
    fun start(countdownSeconds: Long, mNeedShowDialog: Boolean) {
        needShowDialog = mNeedShowDialog
        if (countdownSeconds > 0 && timer == null) {
            timer = WeakCountdownTimer(countdownSeconds * 1000, 1000, this)
            timer?.start()
        }
    }

    /**
     * Clearing timer lets a later start create a new one. The dialog object is kept and reused.
     */
    fun stop() {
        timer?.cancel()
        dialog?.let { ActivityUtils.dismissSafely(it) }
        timer = null
    }

    /**
     * Formats the remaining milliseconds as minutes:seconds in UTC so that no zone offset shifts
     * the value; for example, 125000 ms becomes 02:05. An hour or more wraps, because only minutes
     * and seconds are shown. Returns an empty string when the context is null.
     */
    @SuppressLint("SimpleDateFormat")
    private fun calculateRestTimeString(context: Context?, timeMills: Long): String {
        val fmt = SimpleDateFormat("mm:ss")
        fmt.setTimeZone(TimeZone.getTimeZone("GMT+00:00"))
        return context?.getResources()?.getString(
            R.string.cj_pay_remaining_time,
            fmt.format(timeMills)
        ) ?: ""
    }

    /**
     * Any exception from formatting or from the listener is swallowed so it cannot escape the
     * timer callback.
     */
    private fun tick(millisUntilFinished: Long) {
        try {
            if (!ActivityUtils.isActivityAlive(context)) {
                return
            }

            if (needShowDialog) {
                listener?.onTick(calculateRestTimeString(context, millisUntilFinished))
            }
        } catch (e: Throwable) {
        }
    }

    private fun onCountdownFinished() {
        try {
            if (!ActivityUtils.isActivityAlive(context)) {
                return
            }

            if (needShowDialog) {
                // The final update reports zero time before the dialog decision is made.
                listener?.onTick(calculateRestTimeString(context, 0))
            }

            // 支付结果不是成功时才弹出提示
            if (EventTracker.getInstance().payResult != null) {
                val result = EventTracker.getInstance().payResult
                if (result == null || result.code != 0) {
                    showFinishDialog()
                }
            } else {
                showFinishDialog()
            }
            EventBus.post(AlveNixConfigManager())
        } catch (e: Throwable) {
        }
    }

    private fun showFinishDialog() {
        if (!ActivityUtils.isActivityAlive(context)) {
            return
        }

        // A block dialog, when EventTracker provides one, is shown in addition to the finish
        // dialog, not instead of it. Both casts require context to be an Activity.
        if (EventTracker.getInstance().blockDialog() != null) {
            //有弹窗信息
            EventTracker.getInstance().blockDialog()
                .showBlockDialog(context as Activity, false, null)
        }

        // The dialog is built once and reused on later finishes. Its button dismisses it and calls
        // onFinish on whichever listener is set at that moment.
        if (dialog == null) {
            dialog = CommonDialogHelper.buildDialog(
                CommonDialogHelper.newBuilder(context as Activity)
                    .setTitle(context.getResources().getString(R.string.cj_pay_time_countdown_finish_dialog_title))
                    .setCancelText(context.getResources().getString(R.string.cj_pay_i_know))
                    .setCancelClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (dialog != null) {
                                dialog!!.dismiss()
                            }
                            if (listener != null) {
                                listener!!.onFinish()
                            }
                        }
                    })
                    .setDialogWidth(270)
                    .setDialogHeight(107)
            )
        }


        if (dialog != null) {
            dialog!!.show()
        }
        listener?.onDialogShown()
    }

    /**
     * 持有管理器弱引用的 CountDownTimer。
     */
    class WeakCountdownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        countdownManager: CountdownManager
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Once the manager has been garbage-collected, later timer callbacks do nothing.
         */
        private val managerRef: WeakReference<CountdownManager?> =
            WeakReference<CountdownManager?>(countdownManager)

        override fun onTick(millisUntilFinished: Long) {
            val mgr = managerRef.get()
            mgr?.tick(millisUntilFinished)
        }

        override fun onFinish() {
            val mgr = managerRef.get()
            mgr?.onCountdownFinished()
        }
    }

    /**
     * onTick receives text only when needShowDialog is true. onFinish comes from the dialog
     * button, not from the end of the timer.
     */
    interface CountdownListener {
        fun onTick(timeStr: String)
        fun onFinish()
        fun onDialogShown()
    }
}
