/*
 * Receives banner ad events; load failures carry a code and a message, render failures only a
 * code.
 */
package com.bytedance.ug.sdk.alvenix.api.callback

import android.view.View

interface IBannerAdCallback {
    fun onLoadSuccess()
    fun onRenderSuccess(adView: View)
    fun onRenderFail(errorCode: Int)
    fun onLoadFail(errorCode: Int, errorMsg: String)
    fun onDislikeSelect()
}
