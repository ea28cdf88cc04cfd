/*
 * A closed set of reward kinds, each holding its type string; CUSTOM carries any other string.
 */
package com.bytedance.ug.sdk.alvenix.api.custom_task

/**
 * 奖励类型
 */
sealed class RewardType(val type: String) {
    class RMB : RewardType("rmb")
    class GOLD : RewardType("gold")
    class EXP : RewardType("exp")
    class DRAMA : RewardType("drama")
    class CUSTOM(type: String) : RewardType(type)
}
