/*
 * Config that passes its Context up to PendantConfig and adds a taskKey string.
 */
package com.bytedance.ug.sdk.alvenix.api.new_pendant

import android.content.Context

data class AppPendantConfig(
    override val context: Context,
    val taskKey: String
) : PendantConfig(context)
