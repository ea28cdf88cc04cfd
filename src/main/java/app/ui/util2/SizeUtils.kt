/*
 * Converts dp to pixels by display density, giving 0 when there is no context or no metrics. It
 * also walks through context wrappers to find an enclosing Activity.
 */
package app.ui.util2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.DisplayMetrics
import app.monitor.AdConfig2

object SizeUtils {

    fun dpToPxFloat(dp: Float, context: Context?): Float {
        if (context == null) return 0.0f
        val metrics: DisplayMetrics = context.resources?.displayMetrics ?: return 0.0f
        // Adding 0.5 makes truncation round to nearest, so 10dp at density 2.75 gives 28.0, and
        // dpToPx gives 28.
        return (dp * metrics.density) + 0.5f
    }

    fun dpToPx(dp: Float, context: Context?): Int {
        return dpToPxFloat(dp, context).toInt()
    }

    fun dpToPxAppContext(dp: Int): Int{
        // Reads the application context held in AdConfig2 instead of a context passed in.
        val metrics: DisplayMetrics = AdConfig2.appContext?.resources?.displayMetrics ?: return 0
        return ((dp * metrics.density) + 0.5f).toInt()
    }

    fun getActivity(context: Context): Activity? {
        if (context is Activity) {
            return context
        }

        // Wrapped contexts are unwrapped on every SDK level.
        var currentContext = context

        while (currentContext is ContextWrapper) {
            if (currentContext is Activity) {
                return currentContext
            }

            // baseContext may itself be a wrapper. The loop stops at a context that is not a
            // wrapper, and the method returns null.
            currentContext = currentContext.baseContext
        }

        return null
    }
}
