/*
 * Follows device rotation through a sensor listener and, when lockMode is 2, snaps the bound
 * activity to one of four orientations. bindActivity must be called first: it stores a weak
 * reference to the activity, creates the OrientationEventListener once, and enables it. Each
 * sensor event goes to onRotation, which always reports the raw angle. It calls
 * setRequestedOrientation and onOrientationApplied only when the chosen orientation differs from
 * the stored requestedOrientation, so repeated angles within one band do nothing. One process-wide
 * instance is exposed through the companion object.
 */
package app.ui.payment

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener
import app.pay.util.DisplayUtils
import java.lang.ref.WeakReference

class OrientationManager {

    /**
     * Held weakly, so the singleton does not keep a bound activity from being collected.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var orientationListener: OrientationEventListener? = null

    /**
     * Starts as portrait and changes only inside onRotation. The comparisons there read it to skip
     * reapplying the same orientation.
     */
    var requestedOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        private set
    var listener: OrientationListener? = null
    /**
     * Only the value 2 turns on snapping. With any other value, onRotation only forwards raw
     * angles.
     */
    var lockMode: Int = 0

    interface OrientationListener {
        fun onRawRotation(rotation: Int)
        fun onOrientationApplied(orientation: Int)
    }

    companion object {
        @JvmField
        val instance = OrientationManager()

        @JvmStatic
        fun getInstance(): OrientationManager = instance
    }

    /**
     * Does nothing while no activity is bound.
     */
    private fun initOrientationListener() {
        val activity = activityRef?.get() ?: return

        // Built on the application context, so the sensor listener itself does not hold the
        // activity.
        orientationListener = object : OrientationEventListener(activity.applicationContext) {
            override fun onOrientationChanged(rotationAngle: Int) {
                // Once the bound activity is gone the sensor is let go, until bindActivity enables
                // it again.
                val bound = activityRef?.get()
                if (bound == null || bound.isFinishing || bound.isDestroyed) {
                    disable()
                    return
                }
                onRotation(rotationAngle)
            }
        }
    }

    /**
     * Rebinding replaces the weak reference, and later sensor events act on the new activity.
     */
    fun bindActivity(activity: Activity) {
        activityRef = WeakReference(activity)

        // The listener is created once, on the application context of the first bound activity;
        // later bindings reuse it.
        if (orientationListener == null) {
            initOrientationListener()
        }

        orientationListener?.enable()
    }

    fun onRotation(rotationAngle: Int) {
        listener?.onRawRotation(rotationAngle)

        if (lockMode == 2) {
            // The bands split at 45/46, 135/136, 225/226 and 315/316. For example, 30 and 350 both
            // map to portrait, while 46 already maps to reverse landscape.
            if (rotationAngle in 0..45 || rotationAngle > 315) {
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    activityRef?.get()?.let { activity ->
                        activity.setRequestedOrientation(requestedOrientation)
                        listener?.onOrientationApplied(requestedOrientation)
                    }
                }
                return
            }

            if (rotationAngle in 46..135) {
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    activityRef?.get()?.let { activity ->
                        activity.setRequestedOrientation(requestedOrientation)
                        listener?.onOrientationApplied(requestedOrientation)
                    }
                }
                return
            }

            // An angle of 180, a device held upside down, maps to reverse portrait.
            if (rotationAngle in 136..225) {
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    activityRef?.get()?.let { activity ->
                        activity.setRequestedOrientation(requestedOrientation)
                        listener?.onOrientationApplied(requestedOrientation)
                    }
                }
                return
            }

            if (rotationAngle in 226..315) {
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    activityRef?.get()?.let { activity ->
                        activity.setRequestedOrientation(requestedOrientation)
                        listener?.onOrientationApplied(requestedOrientation)
                    }
                }
                return
            }

            // Unknown orientation: decide from the screen's dimensions
            if (rotationAngle == -1) {
                activityRef?.get()?.let { activity ->
                    val screenWidth = DisplayUtils.getScreenWidth(activity)
                    val screenHeight = DisplayUtils.getScreenHeight(activity)

                    // Example: a width of 1080 and a height of 2340 give portrait, which is
                    // reapplied even if it is already set. A wider screen switches to landscape
                    // only from portrait, so a stored reverse landscape is kept.
                    if (screenWidth < screenHeight) {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        activity.setRequestedOrientation(requestedOrientation)
                        listener?.onOrientationApplied(requestedOrientation)
                    } else {
                        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            activity.setRequestedOrientation(requestedOrientation)
                            listener?.onOrientationApplied(requestedOrientation)
                        }
                    }
                }
                return
            }

            // Only negative angles other than -1 reach this point, because every angle above 315
            // is caught by the first band. These fall back to portrait.
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                activityRef?.get()?.let { activity ->
                    activity.setRequestedOrientation(requestedOrientation)
                    listener?.onOrientationApplied(requestedOrientation)
                }
            }
        }
    }
}
