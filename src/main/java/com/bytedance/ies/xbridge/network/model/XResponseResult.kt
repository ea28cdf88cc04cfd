/*
 * Carries an HTTP response's status code, headers and body map back to the bridge. toMap includes
 * headers only when present. It returns null when either the code or the body map is missing, as
 * happens when the request handler cannot copy a response body.
 */
package com.bytedance.ies.xbridge.network.model

import com.bytedance.ies.xbridge.model.results.BaseResult

class XResponseResult : BaseResult() {

    var httpCode: Int? = null
    var header: Map<String, Any>? = null
    var response: Map<String, Any>? = null

    override fun getKeys(): List<String> {
        return listOf("httpCode", "header", "response")
    }

    companion object {
        @JvmStatic
        fun toMap(data: XResponseResult): Map<String, Any>? {
            // Both code and response are required; a result with only headers converts to null.
            if (data.httpCode == null || data.response == null) return null
            val returnMap: MutableMap<String, Any> = mutableMapOf()
            data.httpCode?.let { returnMap["httpCode"] = it }
            data.response?.let { returnMap["response"] = it }
            data.header?.let { returnMap["header"] = it }
            return returnMap
        }
    }

}
