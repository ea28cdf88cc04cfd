/*
 * Wraps an optional map of API parameters as a bridge result. toMap puts it under the single key
 * "apiParams", or yields null when it is absent.
 */
package com.bytedance.ies.xbridge.network.model

import com.bytedance.ies.xbridge.model.results.BaseResult

class ApiParamsResult : BaseResult() {
    var apiParams: Map<String, Any>? = null

    override fun getKeys(): List<String> {
        return listOf("apiParams")
    }

    companion object {
        @JvmStatic
        fun toMap(data: ApiParamsResult): Map<String, Any>? {
            // A null map yields null rather than an empty map.
            if (data.apiParams == null) return null
            val returnMap: MutableMap<String, Any> = mutableMapOf()
            data.apiParams?.let { returnMap["apiParams"] = it }
            return returnMap
        }
    }

}
