package app.pay.util

import android.app.Activity
import android.os.Handler
import android.support.annotation.UiThread

object ActivityPoster {

    /**
     * isFinishing is checked twice, once when the decor view runs this and again after the extra
     * hop to the main looper, since the Activity may begin finishing in between.
     */
    private class PostedRunnable(
        private val activity: Activity?,
        private val runnable: Runnable
    ) : Runnable {

        override fun run() {
            val current = activity
            if (current == null || current.isFinishing) {
                return
            }

            Handler(current.mainLooper).post(object : Runnable {
                override fun run() {
                    val target = activity
                    if (target != null && !target.isFinishing) {
                        runnable.run()
                    }
                }
            })
        }
    }

    /**
     * 安全地在 Activity 的主线程中运行代码。
     * 执行前检查 Activity 是否正在结束，
     * 可以防止在 Activity 结束后仍执行 UI 操作。
     * @param activity The activity to run the code in.
     * @param runnable The runnable to execute.
     */
    @UiThread
    fun postToActivity(activity: Activity?, runnable: Runnable) {
        try {
            // Nothing is posted when the activity, its window or its decor view is null.
            activity?.window?.decorView?.post(PostedRunnable(activity, runnable))
        } catch (_: Throwable) {
            // 忽略
        }
    }
}
