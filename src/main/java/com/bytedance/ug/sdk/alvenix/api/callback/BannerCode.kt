/*
 * Error codes for banner ad failures, numbered in the 81xxx range.
 */
package com.bytedance.ug.sdk.alvenix.api.callback

object BannerCode {
    const val CODE_CONTEXT = 81001
    const val CODE_RIT = 81002
    const val CODE_AD_LOADER  = 81003
}
