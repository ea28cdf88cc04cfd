package com.bytedance.ug.sdk.alvenix.api.custom_task

import org.json.JSONObject

/**
 * What a task update reports along with its progress. callbackRewardType says how the reward is
 * worked out: 0 by the server, 1 from [amount], 2 from the ad's [cpm]; types 1 and 2 need the
 * ad's [tokenExtra]. [ritId] is the ad slot, [isSubRit] marks the extra ("again") play.
 */
class TaskExtra @JvmOverloads constructor(
    val callbackRewardType: Int,
    val cpm: Int,
    val amount: Int,
    val ritId: String?,
    val rewardType: String? = null,
    var isSubRit: Boolean? = null,
    var tokenExtra: JSONObject? = null
)
