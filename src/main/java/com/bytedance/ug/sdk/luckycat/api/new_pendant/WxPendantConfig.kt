package com.bytedance.ug.sdk.luckycat.api.new_pendant

import android.app.Activity

/**
 * Config passed to the pendant; both extra fields default, so only the activity is required.
 */
data class WxPendantConfig(
        override val context: Activity,
        val enterFrom: String = "",
        val adPreloadEnable: Boolean = false
) : PendantConfig(context)
