package com.bytedance.ug.sdk.luckycat.impl.wxauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * The reward SDK's own WeChat auth page, used when the host lets the SDK authorise by itself: it
 * comes to the front, hands the pending auth start to its callback once created, and closes.
 */
class WXEntryActivity : Activity() {

    /** Starts the auth request once the page stands. */
    interface Callback {
        fun onCreate()
    }

    companion object {
        private var pending: Callback? = null

        @JvmStatic
        fun startAuth(context: Context, callback: Callback) {
            pending = callback
            val intent = Intent(context, WXEntryActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val callback = pending
        pending = null
        callback?.onCreate()
        finish()
    }
}
