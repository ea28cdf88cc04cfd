package com.bytedance.alralin.reward.api

import android.content.Context

/**
 * The host's say on a tap on the reward pendant; true means the host handled it.
 */
interface IAlralinPendantClickListener {

    fun onAlralinPendantClick(context: Context?, isLogin: Boolean): Boolean

}
