/*
 * Turns an integer click type into a listener for payment dialog buttons. Each click runs the
 * optional custom action first, dismisses the dialog when CustomerServiceHelper accepts the code,
 * and then, only if an activity was given, branches on the type. Types 1, 3 and any unlisted type
 * report a result code through EventTracker and go back. Types 2 and 5 just go back, 13 opens
 * customer service, and 4 and 6 do nothing.
 */
package app.ui.payment

import android.app.Activity
import android.view.View
import app.pay.dialog.CommonDialog
import app.ui.highlight.CustomerServiceHelper
import app.monitor.AdConfig2
import app.monitor.EventTracker

object ClickListenerFactory {
    @JvmStatic
    fun createClickListener(
        clickType: Int,
        dialog: CommonDialog?,
        activity: Activity?,
        customAction: ClickAction?
    ): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(view: View) {
                // The custom action runs before dismissal and navigation, so it still sees the
                // dialog and activity in their pre-click state.
                customAction?.perform()

                if (CustomerServiceHelper.isValidCode(clickType)) {
                    dialog?.dismiss()
                }

                // With a null activity, a click stops after the custom action and the optional
                // dismissal.
                if (activity != null) {
                    when (clickType) {
                        1 -> {
                            // The pay result is reported only when setResultCode hands back a
                            // tracker, but the activity goes back either way.
                            val tracker = EventTracker.getInstance().setResultCode(104)
                            if (tracker != null) {
                                val result = EventTracker.getInstance().getPayResult()
                                tracker.notifyPayResult(result?.callBackInfo)
                            }
                            activity.onBackPressed()
                        }

                        2 -> {
                            activity.onBackPressed()
                        }

                        3 -> {
                            val tracker = EventTracker.getInstance().setResultCode(113)
                            if (tracker != null) {
                                val result = EventTracker.getInstance().getPayResult()
                                tracker.notifyPayResult(result?.callBackInfo)
                            }
                            activity.onBackPressed()
                        }

                        13 -> {
                            CustomerServiceHelper.openCustomerService(activity, AdConfig2())
                        }

                        5 -> {
                            activity.onBackPressed()
                        }

                        // Listing 4 and 6 keeps them out of the else branch, which would otherwise
                        // report 104 and go back.
                        4, 6 -> {}

                        else -> {
                            // Any unlisted type, such as 0 or 7, behaves exactly like type 1.
                            val tracker = EventTracker.getInstance().setResultCode(104)
                            if (tracker != null) {
                                val result = EventTracker.getInstance().getPayResult()
                                tracker.notifyPayResult(result?.callBackInfo)
                            }
                            activity.onBackPressed()
                        }
                    }
                }
            }
        }
    }

    interface ClickAction {
        fun perform()
    }
}
