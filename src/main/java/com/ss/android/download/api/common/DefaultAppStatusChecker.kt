/*
 * Tracks whether the app is in the background by counting started activities through lifecycle
 * callbacks registered on the Application. init registers the callbacks at most once, guarded by
 * sInit under the object's lock. isAppBackground calls init with the global context on every read,
 * so the first query also does the registration. Because of that late start, an activity that was
 * already running is picked up on its next resume.
 */
package com.ss.android.download.api.common

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.ss.android.downloadlib.addownload.GlobalInfo

/**
 *@Description App前后台状态监听
 */
object DefaultAppStatusChecker {
    /**
     * Changed only inside lifecycle callbacks, which Android delivers on the main thread.
     */
    private var foregroundActivityCount = 0

    @Volatile
    private var sInit = false

    /**
     * Starts as true, so the app reads as background until the first activity starts or resumes after init.
     */
    @Volatile
    private var mIsAppBackground = true

    /**
     * 注册Activity生命周期回调，用于统计前台Activity数量
     *
     * @return true 表示已初始化
     */
    @Synchronized
    fun init(application: Application?): Boolean {
        // Skips the registration if it was already done or the application is null. The return
        // value then reports whether it was done earlier, so a null argument before any init
        // returns false.
        if (!sInit && application != null) {
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

                }

                override fun onActivityStarted(activity: Activity) {
                    // Example: A starts and the count goes from 0 to 1, so the app is foreground.
                    // Then B starts and the count goes from 1 to 2, which changes nothing.
                    foregroundActivityCount++
                    if (foregroundActivityCount == 1) {
                        mIsAppBackground = false
                    }
                }

                override fun onActivityResumed(activity: Activity) {
                    // An activity started before registration was never counted; count it here.
                    if (foregroundActivityCount == 0) {
                        foregroundActivityCount = 1
                        mIsAppBackground = false
                    }
                }

                override fun onActivityPaused(activity: Activity) {

                }

                // Going from A to B, B starts (count 2) before A stops (count 1), so the app stays
                // foreground. Only the last stop brings the count to 0 and sets background. The
                // clamp keeps a stop with no matching start from making the count negative.
                override fun onActivityStopped(activity: Activity) {
                    if (foregroundActivityCount > 0) {
                        foregroundActivityCount--
                    }
                    if (foregroundActivityCount == 0) {
                        mIsAppBackground = true
                    }
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

                }


                override fun onActivityDestroyed(activity: Activity) {

                }
            })
            sInit = true
        }
        return sInit
    }

    /**
     * 判断App 的状态为前后台
     */
    val isAppBackground: Boolean
        get() {
            // Throws when the global context is not an Application, for example when it is null or
            // an Activity. Otherwise it calls init, which registers on the first call and just
            // returns on later ones.
            if (GlobalInfo.getContext() !is Application) {
                throw IllegalArgumentException("init error : context is not Application")
            } else {
                init(GlobalInfo.getContext() as Application)
            }
            return mIsAppBackground
        }
}
