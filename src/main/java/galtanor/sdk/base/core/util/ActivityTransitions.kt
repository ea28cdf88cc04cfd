package galtanor.sdk.base.core.util

import android.app.Activity
import com.alralin.nounsdk.noun_lite.R

/** The animations a cashier page opens with. */
object ActivityTransitions {
    @JvmStatic
    fun slideInFromRight(activity: Activity?) {
        activity?.overridePendingTransition(R.anim.cj_pay_activity_add_in_animation, 0)
    }

    @JvmStatic
    fun slideInFromBottom(activity: Activity?) {
        activity?.overridePendingTransition(R.anim.cj_pay_fragment_up_in_animation, 0)
    }
}
