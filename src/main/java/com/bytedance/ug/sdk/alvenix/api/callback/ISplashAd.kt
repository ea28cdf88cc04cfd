/*
 * Handle to a loaded splash ad; show and setListener are annotated to run on the main thread.
 */
package com.bytedance.ug.sdk.alvenix.api.callback

import android.app.Activity
import androidx.annotation.MainThread

interface ISplashAd {

    @MainThread
    fun show(activity: Activity)

    @MainThread
    fun setListener(callback: ISplashAdShowCallback)

    fun destroy()

}
