/*
 * Keeps one process-wide stack of activities, switches screenshot protection on activity windows,
 * and posts events to the shared EventBus. Callers push an activity and later remove it, so
 * getTopActivity returns the most recently pushed activity still present.
 */
package app.activity

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import app.activity.event.AnimationEvent
import app.activity.event.BackEvent
import app.activity.event.ReloadEvent
import app.monitor.AdConfig2
import event.bus.EventBus
import java.util.Stack

object ActivityStackManager {

    private var activityStack: Stack<Activity>? = null

    init {
        activityStack = Stack<Activity>()
    }

    @JvmStatic
    fun addSecureFlag(activity: Activity) {
        // FLAG_SECURE is added in every ENV_MODE except local_test, where the window stays
        // capturable.
        if ("local_test" != AdConfig2.ENV_MODE) {
            activity.window
                .addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    @JvmStatic
    fun clearSecureFlag(activity: Activity) {
        if ("local_test" != AdConfig2.ENV_MODE) {
            activity.window
                .clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    fun getTopActivity(): Activity? {
        // The empty check keeps peek from throwing EmptyStackException, so an empty stack gives
        // null.
        return activityStack?.takeIf { !it.empty() }?.peek()
    }

    fun pushActivity(activity: Activity) {
        activityStack?.add(activity)
    }

    fun registerInterceptors(context: Context?) {
        if (context == null) return
        val bus: EventBus = EventBus
        bus.post(ReloadEvent())
        bus.post(BackEvent())
        bus.post(AnimationEvent())
    }

    fun removeActivity(activity: Activity) {
        // Removes only the first matching entry, so an activity pushed twice stays in once.
        activityStack?.remove(activity)
    }

    fun registerSecondaryInterceptors(context: Context?) {
        if (context == null) return
        val bus: EventBus = EventBus
        bus.post(BackEvent())
        bus.post(AnimationEvent())
    }

    fun registerAnimInterceptor(context: Context?) {
        if (context == null) return
        val bus: EventBus = EventBus
        bus.post(AnimationEvent())
    }
}
