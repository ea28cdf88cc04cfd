/*
 * Holds pendant settings bound to an Activity, adding an entry-source string and an ad-preload
 * flag that defaults to off.
 */
package com.bytedance.ug.sdk.luckycat.api.new_pendant

import android.app.Activity
import com.bytedance.ug.sdk.alvenix.api.new_pendant.PendantConfig

data class WxPendantConfig(
        override val context: Activity,
        val enterFrom: String = "",
        val adPreloadEnable: Boolean = false
) : PendantConfig(context)
