package app.reward.task

import org.json.JSONObject

/**
 * 请求参数
 * @param taskKey 任务key
 * @param rewardExt 奖励扩展参数，作为请求体
 * @param is_sub_rit 是否子rit，默认为false
 * @param urlParams 这是一个Map，里面存放着链接地址参数
 */
data class GetRewardRequest(
    val taskKey: String,
    val rewardExt: JSONObject? = null,
    val is_sub_rit: Boolean = false,
    val urlParams: Map<String, String>? = null
)
