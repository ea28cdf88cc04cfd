/*
 * Places a view in a full-screen translucent application window above the host activity and
 * removes it again, without ever throwing.
 */
package app.ui.window

import android.app.Activity
import android.graphics.PixelFormat
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * 将View以Window的方式覆盖在最表层
 */
object WindowOverlay {
    fun addOverlay(hostActivity: Activity, splashAdView: View): Boolean {
        // A finishing or destroyed activity returns false before the window manager is used.
        if (hostActivity.isFinishing() || hostActivity.isDestroyed()) {
            return false
        }
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.format = PixelFormat.TRANSLUCENT
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
        // Any Throwable from addView becomes false, so the caller sees only the Boolean result.
        return try {
            val windowManager = hostActivity.getWindowManager()
            windowManager.addView(splashAdView, layoutParams)
            true
        } catch (ignored: Throwable) {
            false
        }
    }

    fun removeOverlay(hostActivity: Activity, splashAdView: View) {
        try {
            // Removal is tried only when the view has a parent, so a view that was never added is
            // left alone; errors are ignored.
            if (splashAdView.parent != null) {
                val windowManager = hostActivity.getWindowManager()
                windowManager.removeView(splashAdView)
            }
        } catch (ignored: Throwable) {
        }
    }
}
