/*
 * Wraps a backend JSON reply. The parser reads the code and message through ResponseUtils and
 * keeps the data object, and get pulls typed fields out of that data.
 */
package com.alralin.bradetia.model

import com.alralin.bradetia.utils.ResponseUtils

import org.json.JSONObject

class BradeTiaResponse {
    companion object {
        fun parser(jsonObject: JSONObject): BradeTiaResponse {
            val rsp = BradeTiaResponse()

            rsp.code = ResponseUtils.getIntErrorCode(jsonObject)
            rsp.msg = ResponseUtils.getMessage(jsonObject)
            rsp.data = jsonObject.optJSONObject("data")

            return rsp
        }
    }

    var code: Int = -1                // 返回码
    var msg: String? = null           // 提示信息
    var data: JSONObject? = null      // 返回数据
    var headers: Map<String, String>? = null

    inline fun <reified T> get(key: String?): T? {
        val value = if (key == null) null else data?.opt(key)
        // JSONObject.NULL becomes null, and a value of another type also yields null instead of
        // throwing, so a string stored under a key read as Int returns null.
        return if (value == JSONObject.NULL) null else value as? T
    }

    fun isSuccess(): Boolean {
        return code == 0
    }
}
