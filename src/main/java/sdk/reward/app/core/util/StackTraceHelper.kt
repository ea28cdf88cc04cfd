package sdk.reward.app.core.util

import android.util.Log

/**
 * The calling thread's current stack, for logs.
 */
object StackTraceHelper {
    fun getStackTraceString(): String = Log.getStackTraceString(Throwable())
}
