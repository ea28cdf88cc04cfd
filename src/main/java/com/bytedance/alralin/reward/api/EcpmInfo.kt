/*
 * Immutable record of four strings plus an extra JSONObject that defaults to empty.
 */
package com.bytedance.alralin.reward.api

import org.json.JSONObject

data class EcpmInfo(
    val adnName: String,
    val ecpm: String,
    val slotId: String,
    val adRitType: String,
    val extra: JSONObject =JSONObject()
)
