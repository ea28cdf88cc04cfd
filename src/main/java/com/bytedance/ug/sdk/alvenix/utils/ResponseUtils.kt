package com.bytedance.ug.sdk.alvenix.utils

import org.json.JSONObject

/**
 * Reads the reward servers' answers. Their endpoints report errors either as "err_no"/"err_tips"
 * or as "code"/"message"; ad slots come as a "rit_conf" list of {"id", "type"}, where type
 * "express" marks the native (express) slot and anything else the reward video slot.
 */
object ResponseUtils {

    @JvmStatic
    fun getIntErrorCode(json: JSONObject): Int {
        return if (json.has("err_no")) json.optInt("err_no", -1) else json.optInt("code", -1)
    }

    @JvmStatic
    fun getMessage(json: JSONObject): String {
        return if (json.has("err_tips")) json.optString("err_tips") else json.optString("message")
    }

    @JvmStatic
    fun getRit(conf: JSONObject?): Int? = findRit(conf, express = false)

    @JvmStatic
    fun getExpressRit(conf: JSONObject?): Int? = findRit(conf, express = true)

    private fun findRit(conf: JSONObject?, express: Boolean): Int? {
        val list = conf?.optJSONArray("rit_conf") ?: return null
        for (i in 0 until list.length()) {
            val item = list.optJSONObject(i) ?: continue
            if ((item.optString("type") == "express") == express && item.has("id")) {
                return item.optInt("id")
            }
        }
        return null
    }
}
