/*
 * Activity-bound config whose enterFrom defaults to an empty string.
 */
package com.bytedance.ug.sdk.alvenix.api.new_pendant

import android.app.Activity

data class LevelUpPendantConfig(
    override val context: Activity,
    val enterFrom: String = ""
) : PendantConfig(context)
