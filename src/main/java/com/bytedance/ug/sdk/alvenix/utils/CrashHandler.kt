package com.bytedance.ug.sdk.alvenix.utils

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Tracks the reward SDK's open activities; once installed, an uncaught exception closes them
 * before the previous handler (the system's) takes over.
 */
object CrashHandler : Thread.UncaughtExceptionHandler {

    private const val TAG = "CrashHandler"

    private val activities = mutableListOf<WeakReference<Activity>>()
    private var previous: Thread.UncaughtExceptionHandler? = null
    private var installed = false

    @Synchronized
    fun init() {
        if (installed) return
        installed = true
        previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    @Synchronized
    fun addActivity(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
        activities.add(WeakReference(activity))
    }

    @Synchronized
    fun removeActivity(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        Logger.e(TAG, "uncaught exception in ${t.name}", e)
        val open = synchronized(this) { activities.mapNotNull { it.get() }.also { activities.clear() } }
        open.forEach { if (!it.isFinishing) it.finish() }
        previous?.uncaughtException(t, e)
    }
}
