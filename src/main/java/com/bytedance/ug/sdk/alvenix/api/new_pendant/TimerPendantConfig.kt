/*
 * Config that accepts any Context, unlike the Activity-only configs, and adds enablePreloadAd.
 */
package com.bytedance.ug.sdk.alvenix.api.new_pendant

import android.content.Context

data class TimerPendantConfig(
    override val context: Context,
    val enablePreloadAd: Boolean
) : PendantConfig(context)
