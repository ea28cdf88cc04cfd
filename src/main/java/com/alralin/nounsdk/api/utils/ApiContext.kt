/*
 * Holds the process-wide application context and an app id.
 */
package com.alralin.nounsdk.api.utils

import android.annotation.SuppressLint
import android.content.Context

internal object ApiContext {
    @SuppressLint("StaticFieldLeak")
    private var sContext: Context? = null
    fun getContext(): Context? {
        return sContext
    }
    fun setContext(context: Context?) {
        // Only the first non-null context is kept, and only as its application context, so no
        // activity is retained.
        if (context != null && sContext == null) {
            sContext = context.applicationContext
        }
    }

    var appid: String? = null
}
