/*
 * Maps a reward type string to RewardType; any unmatched string, "drama" included, becomes CUSTOM
 * with that text.
 */
package com.bytedance.ug.sdk.alvenix.api.custom_task

fun String.toRewardType(): RewardType {
    return when (this) {
        "rmb" -> RewardType.RMB()
        "gold" -> RewardType.GOLD()
        "exp" -> RewardType.EXP()
        else -> RewardType.CUSTOM(this)
    }
}
