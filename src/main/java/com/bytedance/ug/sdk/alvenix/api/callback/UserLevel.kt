/*
 * Holds a user's level, experience progress, activity figures and withdraw settings, built from a
 * JSON object by fromJson.
 */
package com.bytedance.ug.sdk.alvenix.api.callback

import org.json.JSONObject

data class UserLevel(
        val level: Int,
        val curExp: Long,
        val nextLevelExp: Long,
        val activeLastDay: Int,
        val withdrawUrl: String = "native",
        val activeDesc: String = "",
        val withdrawType: Int = WITHDRAW_TYPE_NORMAL,
        val activeCount: Int = 1
) {

    companion object {

        /**
         * 如果是快速提现按钮，在原提现按钮位置产出一个快速提现按钮，点击后需要立即弹出当前进度的提现弹窗
         */
        const val WITHDRAW_TYPE_RADICAL = 2

        /**
         * 全部当普通提现
         */
        const val WITHDRAW_TYPE_NORMAL = 1

        /**
         * Missing keys fall back to the optX defaults: 0 for numbers and "" for strings, so
         * withdrawUrl becomes "" and not the constructor's "native".
         */
        fun fromJson(json: JSONObject): UserLevel {
            val level = json.optInt("level")
            val curExp = json.optLong("current_exp")
            val nextLevelExp = json.optLong("next_level_exp")
            val activeLastDay = json.optInt("active_last_day")
            val withdrawUrl = json.optString("withdraw_url")
            val activeDesc = json.optString("active_desc")
            // Read from reward_type; when absent it yields 0, which is neither
            // WITHDRAW_TYPE_NORMAL nor WITHDRAW_TYPE_RADICAL.
            val withdrawType = json.optInt("reward_type")
            // The only field given an explicit fallback, which matches its constructor default of
            // 1.
            val activeCount = json.optInt("user_active_count", 1)
            return UserLevel(level, curExp, nextLevelExp, activeLastDay, withdrawUrl, activeDesc, withdrawType, activeCount)
        }
    }
}
