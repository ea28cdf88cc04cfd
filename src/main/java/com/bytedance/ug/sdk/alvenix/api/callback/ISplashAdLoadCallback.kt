/*
 * Reports a splash load outcome: failure code, loaded ad handle, or timeout.
 */
package com.bytedance.ug.sdk.alvenix.api.callback

interface ISplashAdLoadCallback {

    fun onLoadFail(errorCode: Int)

    fun onLoadSuccess(ad: ISplashAd)

    fun onTimeout()
}
