/*
 * Holds a single application context for global use; the first non-null context passed to
 * initContext is stored as its applicationContext, and any later call is ignored.
 */
package app.common

import android.annotation.SuppressLint
import android.content.Context

/**
 * 提供全局使用的 Application context。
 */
@SuppressLint("StaticFieldLeak")
object AppContext {

    var context: Context? = null
        private set

    fun initContext(context: Context?) {
        if (context == null || this.context != null) return
        this.context = context.applicationContext
    }
}
