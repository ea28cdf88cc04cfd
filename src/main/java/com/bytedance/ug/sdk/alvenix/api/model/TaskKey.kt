/*
 * Constant string keys identifying tasks; being const, their values are inlined into callers at
 * compile time.
 */
package com.bytedance.ug.sdk.alvenix.api.model

object TaskKey {
    const val TASK_KEY_SIGN = "sign_in"
    const val TASK_KEY_TREASURE = "treasure"
    const val TASK_KEY_MEAL = "meal"
    const val TASK_KEY_REWARD_VIDEO_PRE = "custom_task_excitation"
    const val TASK_KEY_CROSSZONE_ZLINKE_PRE = "crosszone_zlink"
}
