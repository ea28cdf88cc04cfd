/*
 * Config that narrows context to an Activity and adds the enablePreloadAd flag.
 */
package com.bytedance.ug.sdk.alvenix.api.new_pendant

import android.app.Activity

data class CashSignInPendantConfig(
    override val context: Activity,
    val enablePreloadAd: Boolean
) : PendantConfig(context)
