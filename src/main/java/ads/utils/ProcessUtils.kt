/*
 * Finds the current process's name and compares it with the package name, caching the name once a
 * lookup returns non-empty. On API 28 and above the name comes from Application.getProcessName.
 * Below that it is read by reflection from the ActivityThread instance. That instance is found by
 * trying a static field, then a static method, then the fields of the Application passed in. Each
 * reflection step swallows its exception and falls through to the next step or to an empty string.
 */
package ads.utils

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils

class ProcessUtils {

    object ProcessNameResolver {
        /**
         * Empty means not yet resolved, so a lookup that returned "" is retried on the next
         * isCurrentProcess call.
         */
        private var cachedProcessName = ""

        @SuppressLint("DiscouragedPrivateApi", "PrivateApi")
        private fun getActivityThreadByField(): Any? {
            try {
                val activityThreadClass = Class.forName("android.app.ActivityThread")
                val declaredField = activityThreadClass.getDeclaredField("sCurrentActivityThread")
                declaredField.isAccessible = true
                return declaredField.get(null)
            } catch (e: Exception) {
            }
            return null
        }

        @SuppressLint("PrivateApi")
        private fun getActivityThreadByMethod(): Any? {
            try {
                val activityThreadClass = Class.forName("android.app.ActivityThread")
                val method = activityThreadClass.getMethod("currentActivityThread")
                return method.invoke(null)
            } catch (e: Exception) {
            }
            return null
        }

        private fun getProcessNameByReflection(context: Context): String {
            var processName = ""
            val activityThread = getActivityThread(context)
            if (activityThread != null) {
                try {
                    val activityThreadClass: Class<*> = activityThread.javaClass
                    val method = activityThreadClass.getMethod("currentProcessName")
                    method.isAccessible = true
                    processName = method.invoke(activityThread) as String
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return processName
        }

        /**
         * Tries the two static lookups first; the context is used only by the last fallback.
         */
        private fun getActivityThread(context: Context?): Any? {
            val activityThreadByField = getActivityThreadByField()
            if (activityThreadByField != null) {
                return activityThreadByField
            }
            val activityThreadByMethod = getActivityThreadByMethod()
            return activityThreadByMethod ?: getActivityThreadFromApp(context)
        }

        @SuppressLint("DiscouragedPrivateApi")
        private fun getActivityThreadFromApp(context: Context?): Any? {
            try {
                val mLoadedApkField = Application::class.java.getDeclaredField("mLoadedApk")
                mLoadedApkField.isAccessible = true
                // The field is read from the given context, so this succeeds only when that
                // context is the Application object itself; any other object throws here and
                // yields null.
                val mLoadedApk = mLoadedApkField[context]
                val mActivityThreadField = mLoadedApk.javaClass.getDeclaredField("mActivityThread")
                mActivityThreadField.isAccessible = true
                return mActivityThreadField[mLoadedApk]
            } catch (e: Exception) {
                return null
            }
        }

        fun isCurrentProcess(context: Context?): Boolean {
            if (context == null) {
                return false
            }
            if (TextUtils.isEmpty(cachedProcessName)) {
                cachedProcessName = getProcessName(context)
            }
            // An app's default process is named after its package, so this is true there and false
            // in a process such as "pkg:remote".
            return context.packageName == cachedProcessName
        }

        fun getProcessName(context: Context): String {
            val processName: String
            if (Build.VERSION.SDK_INT >= 28) {
                processName = Application.getProcessName()
            } else {
                processName = getProcessNameByReflection(context)
            }
            return processName
        }
    }
}
