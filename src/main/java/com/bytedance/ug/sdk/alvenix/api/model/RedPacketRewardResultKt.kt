/*
 * Allowed values for RedPacketRewardResult.taskStrategyType; NORMAL is its default.
 */
package com.bytedance.ug.sdk.alvenix.api.model

const val TASK_STRATEGY_TYPE_NORMAL = 0

const val TASK_STRATEGY_TYPE_LARGE = 1
