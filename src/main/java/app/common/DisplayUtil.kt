/*
 * Caches screen density and pixel size read from the app context once at first use, swapping width
 * and height so they match the current orientation. dpToPx does not use this cache and reads the
 * system density instead.
 */
package app.common

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import app.util2.AppContextHolder

/**
 * Display measurement helper with cached metrics.
 */
object DisplayUtil {

    /**
     * A value of -1 marks a metric not yet read, which metricsStale tests for.
     */
    private var density: Float = -1f
    private var densityDpi: Int = -1
    private var scaledDensity: Float = -1f
    private var screenWidth: Int = -1
    private var screenHeight: Int = -1
    private var reservedIntA: Int = -1
    private var reservedIntB: Int = -1

    init {
        refreshMetrics(AppContextHolder.getContext())
    }


    private fun refreshMetrics(context: Context?) {
        // Falls back to the holder's context, and does nothing when neither context is available.
        val ctx = context ?: AppContextHolder.getContext() ?: return

        // Metrics are re-read only while any cached value is still negative, so once all are set
        // they are kept.
        if (metricsStale()) {
            val displayMetrics = ctx.resources.displayMetrics
            density = displayMetrics.density
            densityDpi = displayMetrics.densityDpi
            scaledDensity = displayMetrics.scaledDensity
            screenWidth = displayMetrics.widthPixels
            screenHeight = displayMetrics.heightPixels
        }

        // In portrait the width must be the smaller side, otherwise the larger; for example, a
        // cached 1920x1080 in portrait becomes 1080x1920.
        ctx.resources?.configuration?.let { config ->
            if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (screenWidth > screenHeight) {
                    val width = screenWidth
                    screenWidth = screenHeight
                    screenHeight = width
                }
            } else if (screenWidth < screenHeight) {
                val height = screenHeight
                screenHeight = screenWidth
                screenWidth = height
            }
        }
    }

    private fun metricsStale(): Boolean {
        return density < 0f || densityDpi < 0 || scaledDensity < 0f || screenWidth < 0 || screenHeight < 0
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 +
     * 0.5 = 28.
     */
    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    fun convertDp(dp: Float): Int = dpToPx(dp)
}
