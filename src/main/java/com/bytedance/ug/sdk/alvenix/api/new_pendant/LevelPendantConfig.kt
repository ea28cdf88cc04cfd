/*
 * Activity-bound config where only context is required, with heightInPixel -1, LIGHT style, empty
 * enterFrom and adPreloadEnable false by default.
 */
package com.bytedance.ug.sdk.alvenix.api.new_pendant

import android.app.Activity

data class LevelPendantConfig(
    override val context: Activity,
    val heightInPixel: Int = -1,
    val style: PendantStyle = PendantStyle.LIGHT,
    val enterFrom: String = "",
    val adPreloadEnable: Boolean = false
) : PendantConfig(context)
