package galtanor.api.common.base.page

import android.app.Activity
import android.view.WindowManager
import com.alralin.nounsdk.noun_lite.R

/** The cashier pages' window helpers: screen capture on or off, and closing a page. */
object ActivityHelper {
    @JvmStatic
    fun disableCapture(activity: Activity?) {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    @JvmStatic
    fun enableCapture(activity: Activity?) {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /** Closes the page with the cashier's slide-out animation. */
    fun close(activity: Activity?) {
        if (activity != null && !activity.isFinishing) {
            activity.finish()
            activity.overridePendingTransition(0, R.anim.cj_pay_activity_remove_out_animation)
        }
    }

    /** Closes the page at once, without animation. */
    fun closeNow(activity: Activity?) {
        if (activity != null && !activity.isFinishing) {
            activity.finish()
            activity.overridePendingTransition(0, 0)
        }
    }
}
