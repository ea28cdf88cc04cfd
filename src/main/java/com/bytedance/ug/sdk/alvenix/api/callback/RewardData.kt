package com.bytedance.ug.sdk.alvenix.api.callback

import org.json.JSONObject

/**
 * One stage of a reward video. resultCode: 1 loaded, 2 reward verified, 3 shown, 4 bar clicked,
 * 5 video complete, 6 skipped, 7 closed. isAwardAgain marks the extra ("again") play.
 */
class RewardData @JvmOverloads constructor(
    val resultCode: Int,
    val isAwardAgain: Boolean,
    val hitCache: Boolean = false,
    val videoCached: Boolean = false,
    val ecpmInfo: JSONObject? = null
)
