/*
 * Error codes for splash ad failures, numbered in the 84xxx range.
 */
package com.bytedance.ug.sdk.alvenix.api.callback

object SplashAdCode {

    /**
     * 上下文异常
     */
    const val CODE_CONTEXT = 84001

    /**
     * 无效 RIT
     */
    const val CODE_RIT = 84002

    /**
     * 加载失败
     */
    const val CODE_AD_LOADER  = 84004

    /**
     * Declared last but valued 84003, below CODE_AD_LOADER at 84004.
     */
    const val CODE_HOST_ACTIVITY_DESTROYED  = 84003
}
