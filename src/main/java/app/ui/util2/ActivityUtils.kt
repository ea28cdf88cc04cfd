/*
 * Guards dialog and delayed UI work against finishing activities. The dialog calls swallow any
 * exception. The delayed callbacks check, when they fire, that their context is an Activity that
 * is not finishing.
 */
package app.ui.util2

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

object ActivityUtils {

    fun dismissSafely(dialog: Dialog?) {
        try {
            dialog?.takeIf { it.isShowing }?.dismiss()
        } catch (e: Exception) {
        }
    }

    fun showSafely(dialog: Dialog?, activity: Activity?) {
        try {
            // A null activity makes isFinishing == false false, so the dialog is not shown.
            dialog?.takeIf { activity?.isFinishing == false }?.show()
        } catch (e: Exception) {
        }
    }

    @SuppressLint("CJPostDelayLeakDetector")
    fun postDelayedIfAlive(
        context: Context?,
        unit: () -> Unit,
        delayMillis: Long,
    ) {
        // Runs on the main thread from any calling thread. The context is checked only when the
        // callback fires, so a context that is not an Activity always drops unit.
        Handler(Looper.getMainLooper())
            .postDelayed({
                val activity = context as? Activity
                if (activity != null && !activity.isFinishing) {
                    unit()
                }
            }, delayMillis)
    }

    fun postDelayedOnView(
        view: View?,
        unit: () -> Unit,
        delayMillis: Long,
    ) {
        // With a null view nothing is posted, and the check uses the view's own context.
        view?.postDelayed({
            val activity = view.context as? Activity
            if (activity != null && !activity.isFinishing) {
                unit()
            }
        }, delayMillis)
    }

    fun isActivityAlive(context: Context?): Boolean {
        return context != null && context is Activity && !context.isFinishing
    }
}
