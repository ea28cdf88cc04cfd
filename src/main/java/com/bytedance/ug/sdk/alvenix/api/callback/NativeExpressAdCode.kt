/*
 * Error codes for native express ad failures, numbered in the 83xxx range; the unknown preload
 * code stands apart at 83010.
 */
package com.bytedance.ug.sdk.alvenix.api.callback

object NativeExpressAdCode {

    /**
     * 上下文异常
     */
    const val CODE_CONTEXT = 83001

    /**
     * 无效 RIT
     */
    const val CODE_RIT = 83002

    /**
     * 加载失败
     */
    const val CODE_AD_LOADER  = 83003

    /**
     * 加载失败原因未知
     */
    const val CODE_PRELOAD_UNKNOWN = 83010
}
