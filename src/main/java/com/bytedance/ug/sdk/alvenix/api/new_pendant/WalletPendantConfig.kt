/*
 * Matches LevelPendantConfig field for field, including its defaults of -1 height, LIGHT style,
 * empty enterFrom and no ad preload.
 */
package com.bytedance.ug.sdk.alvenix.api.new_pendant

import android.app.Activity

data class WalletPendantConfig(
    override val context: Activity,
    val heightInPixel: Int = -1,
    val style: PendantStyle = PendantStyle.LIGHT,
    val enterFrom: String = "",
    val adPreloadEnable: Boolean = false
) : PendantConfig(context)
