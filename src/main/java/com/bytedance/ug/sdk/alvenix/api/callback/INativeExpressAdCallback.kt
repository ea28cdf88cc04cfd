/*
 * Receives native express ad events: show, click, close, the rendered view with its width and
 * height, and load or render errors whose messages may be null.
 */
package com.bytedance.ug.sdk.alvenix.api.callback

import android.view.View

interface INativeExpressAdCallback {

    fun onAdShow()

    fun onAdClick()

    fun onAdClosed()

    fun onAdRendered(adView: View, width: Float, height: Float)

    fun onAdLoadError(errCode: Int, errMessage: String?)

    fun onAdRenderError(errCode: Int, errMessage: String?)

}
