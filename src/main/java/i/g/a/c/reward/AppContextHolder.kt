/*
 * Lazily caches AppContext.context on first request; while that source is still null, each call
 * tries it again.
 */
package i.g.a.c.reward

import android.annotation.SuppressLint
import android.content.Context
import app.common.AppContext

@SuppressLint("StaticFieldLeak")
object AppContextHolder {
    private var appContext: Context? = null

    fun getContext(): Context? {
        if (appContext == null) {
            appContext = AppContext.context
        }
        return appContext
    }
}
