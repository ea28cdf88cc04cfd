/*
 * Shows a splash ad in a bare full-window activity. launch stores the ad in a companion field and
 * starts this activity in a new task. onCreate takes the ad out of that field and sets a listener
 * that finishes the activity on close, then shows the ad. If no ad is waiting, onCreate finishes
 * at once. onDestroy destroys the ad this instance took.
 */
package com.alralin.nounsdk.core.ad.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout

import com.bytedance.ug.sdk.alvenix.api.callback.ISplashAd
import com.bytedance.ug.sdk.alvenix.api.callback.ISplashAdShowCallback
import com.alralin.nounsdk.core.base.BaseActivity

class SplashAdContainerActivity : BaseActivity() {

    companion object {
        /**
         * Single hand-off slot between launch and onCreate; a second launch before onCreate runs
         * overwrites the first ad.
         */
        private var pendingAd: ISplashAd? = null

        fun launch(context: Context, ad: ISplashAd) {
            pendingAd = ad
            try {
                val intent = Intent(context, SplashAdContainerActivity::class.java).apply {
                    // NEW_TASK lets launch start the activity from a context that is not an
                    // activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (t: Throwable) {
                // If starting fails, the slot is emptied so a later, unrelated start of this
                // activity does not pick up this ad.
                pendingAd = null
            }
        }
    }

    private var currentAd: ISplashAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // empty content view; show the pending ad if available
        val container = FrameLayout(this)
        setContentView(container)

        // Taking the ad and emptying the slot in one step means a recreated instance finds null
        // and finishes instead of showing the same ad again.
        currentAd = pendingAd.also { pendingAd = null }
        if (currentAd != null) {
            currentAd?.setListener(object : ISplashAdShowCallback {
                override fun onShow() {}
                override fun onClick() {}
                override fun onClose(type: ISplashAdShowCallback.CloseType) { finish() }
            })
            currentAd?.show(this)
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        currentAd?.destroy()
        super.onDestroy()
    }
}
