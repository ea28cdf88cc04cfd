/*
 * Stand-in for the reward SDK's com.bytedance.pangrowth.reward.helper.AdclogHelper (not to be had):
 * the SDK's log channel. It keeps the device id the cloud log is tagged with and writes each
 * forwarded SDK log line to the Android log under that tag.
 */
package com.bytedance.pangrowth.reward.helper

import android.content.Context
import android.util.Log

object AdclogHelper {
    private var appContext: Context? = null
    private var did: String = ""

    fun initAdclog(context: Context) {
        appContext = context.applicationContext
    }

    fun initCloud(context: Context, did: String) {
        appContext = context.applicationContext
        this.did = did
    }

    fun onALogEvent(level: Int, tag: String, msg: String?, e: Throwable?) {
        if (appContext == null) return
        val line = if (did.isEmpty()) msg ?: "" else "[$did] ${msg ?: ""}"
        Log.println(level.coerceIn(Log.VERBOSE, Log.ASSERT), tag, if (e == null) line else line + "\n" + Log.getStackTraceString(e))
    }
}
