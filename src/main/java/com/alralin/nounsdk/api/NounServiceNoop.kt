/*
 * A do-nothing INounService. Event handling returns null, and activity launches and ECPM callback
 * registration are ignored. Splash ad loading immediately reports failure code 4 to any given
 * callback.
 */
package com.alralin.nounsdk.api

import android.app.Activity
import android.content.Context

class NounServiceNoop : INounService {
    override fun onCommonEvent(event: String, params: Map<String, Any?>): Map<String, Any>? = null
    override fun startMainActivity(context: Context) {}
    override fun startMainActivity(context: Context, config: LaunchConfig) {}
    override fun loadSplashAd(activity: Activity?, callback: ISplashAdCallback?) {
        callback?.onFail(4)
    }

    override fun registerEcpmCallback(callback: IEcpmCallback) {
    }

    override fun unregisterEcpmCallback(callback: IEcpmCallback) {
    }
}
