/*
 * Carries one eCPM report and can parse it from a JSON string, returning null instead of throwing
 * on empty or bad input.
 */
package com.alralin.nounsdk.api

import org.json.JSONObject

data class EcpmInfo(
    val adnName: String, // 广告平台名称
    val ecpm: String, // eCPM /分币
    val slotId: String, // 广告位ID （非代码位ID）
    val adRitType: String, // 通道类型（tt-横幅/全屏/信息流etc）
    val extra: JSONObject = JSONObject() // 扩展信息
) {
    companion object {
        fun fromJSONString(info: String?): EcpmInfo? {
            if (info.isNullOrEmpty()) {
                return null
            }
            return try {
                val jo = JSONObject(info)
                val adnName = jo.optString("adnName")
                // JSON keys differ from property names (slotID, adnRitType); missing keys give
                // empty strings.
                val slotId = jo.optString("slotID")
                val ecpm = jo.optString("ecpm")
                val adRitType = jo.optString("adnRitType")
                // extra always stays a new empty JSONObject; other JSON fields are dropped.
                EcpmInfo(adnName, ecpm, slotId, adRitType)
            } catch (e: Throwable) {
                // Malformed text such as "abc" makes JSONObject throw, so the result is null.
                null
            }
        }
    }
}
