/*
 * Receives screen ad events; any failure reports a code with tips.
 */
package com.bytedance.ug.sdk.alvenix.api.callback

interface IScreenAdCallback {
    fun onLoadSuccess()
    fun onFail(errorCode: Int, tips: String)
    fun onAdShow()
    fun onAdClose()
}
