/*
 * Receives splash ad display events; onClose gives the reason as a CloseType.
 */
package com.bytedance.ug.sdk.alvenix.api.callback

interface ISplashAdShowCallback {

    enum class CloseType {
        SKIP,
        JUMP,
        OVER,
        OTHERS
    }

    fun onShow()

    fun onClick()

    fun onClose(type: CloseType)
}
