/*
 * Wraps an optional click listener for a dialog button. The wrapped listener runs first, then the
 * dialog is dismissed if CustomerServiceHelper accepts the type code, and then the type code picks
 * one follow-up action. The actions are tracking an event, calling a method on the host when it is
 * a CJPayCounterActivity, going back, opening the forget-password page or customer service with
 * CounterDataHolder's adConfig, or posting a JSON event on EventBus. Only type 10 reads text.
 */
package app.ui.payment

import android.app.Activity
import android.app.Dialog
import android.view.View
import app.ui.highlight.CustomerServiceHelper
import app.monitor.EventTracker
import cashier.route.SchemeRouter
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity
import event.bus.EventBus
import app.activity.event.JsonEvent
import i.g.a.c.state.CounterDataHolder
import org.json.JSONObject

class CounterDialogClickListener(
    private val listener: View.OnClickListener?,
    private val type: Int,
    private val dialog: Dialog?,
    private val activity: Activity,
    private val text: String?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The wrapped listener runs before dismissal or routing, so it sees the dialog still
        // showing.
        listener?.onClick(view)

        // Dismissal depends only on the type code. Types that fail this check leave the dialog
        // open, but their action below still runs.
        if (CustomerServiceHelper.isValidCode(type)) {
            dialog?.dismiss()
        }

        // Types 4 and 7 do nothing beyond the steps above. Type 12 and any other unlisted code
        // take the else branch.
        when (type) {
            1 -> {
                EventTracker.getInstance().track(104)
                // If the host is another Activity, the activity call is skipped, but the tracking
                // call above still fires.
                if (activity is CJPayCounterActivity) {
                    activity.A()
                }
            }
            2 -> {
                if (activity is CJPayCounterActivity) {
                    activity.D()
                }
            }
            3 -> {
                EventTracker.getInstance().track(113)
                if (activity is CJPayCounterActivity) {
                    activity.A2()
                }
            }
            4, 7 -> {
            }
            5 -> {
                activity.onBackPressed()
            }
            6 -> {
                val adConfig = CounterDataHolder.adConfig
                // When adConfig is null, all three arguments passed are null.
                SchemeRouter.openForgetPassPage(adConfig?.appId, adConfig?.merchantId, adConfig?.context)
            }
            8 -> {
                if (activity is CJPayCounterActivity) {
                    activity.A2()
                }
            }
            9 -> {
                if (activity is CJPayCounterActivity) {
                    activity.d1()
                }
            }
            10 -> {
                if (activity is CJPayCounterActivity) {
                    // A null text is passed as an empty string.
                    CustomerServiceHelper.openJumpUrl(activity, text ?: "", CounterDataHolder.adConfig)
                }
            }
            11 -> {
                val data = JSONObject()
                // Any exception is swallowed, so if put fails no event is posted.
                try {
                    data.put("nonblock_anti_laundering_canceled", "1")
                    EventBus.post(JsonEvent(data))
                } catch (e: Exception) {

                }
            }
            13 -> {
                CustomerServiceHelper.openCustomerService(activity, CounterDataHolder.adConfig)
            }
            else -> {
                // Unlisted codes, such as 0 or 12, track the same event as type 1 and then go
                // back.
                EventTracker.getInstance().track(104)
                activity.onBackPressed()
            }
        }
    }
}
