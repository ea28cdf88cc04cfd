/*
 * Holds shared process-wide state: the context and config assigned from outside, plus a handler
 * that posts work to the main thread.
 */
package com.alralin.bradetia.init

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.alralin.bradetia.BradeTiaConfig

@SuppressLint("StaticFieldLeak")
internal object EMInfo {
    var context: Context? = null
    var config: BradeTiaConfig? = null

    val mainH = Handler(Looper.getMainLooper())
}
