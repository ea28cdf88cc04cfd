/*
 * Error codes for screen ad failures, numbered in the 82xxx range.
 */
package com.bytedance.ug.sdk.alvenix.api.callback

object ScreenCode {

    /**
     * 上下文异常
     */
    const val CODE_CONTEXT = 82001

    /**
     * 无效 RIT
     */
    const val CODE_RIT = 82002

    /**
     * 加载失败
     */
    const val CODE_AD_LOADER  = 82004

    /**
     * Declared last but valued 82003, below CODE_AD_LOADER.
     */
    const val CODE_HOST_ACTIVITY_DESTROYED  = 82003
}
