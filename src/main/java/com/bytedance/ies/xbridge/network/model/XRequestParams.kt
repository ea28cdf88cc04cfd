/*
 * Holds a network request's arguments parsed from a bridge map. fromMap requires non-empty "url"
 * and "method" strings and returns null otherwise. It keeps "body" as the raw value and reads
 * "params" and "header" as optional maps. The request handler later interprets the body and
 * applies these fields.
 */
package com.bytedance.ies.xbridge.network.model

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.XReadableMapUtils
import com.bytedance.ies.xbridge.get
import com.bytedance.ies.xbridge.model.params.BaseParams

class XRequestParams : BaseParams() {

    /**
     * Both lateinit fields are set by fromMap before it returns, so any instance it hands out can
     * read them safely.
     */
    lateinit var url: String
    lateinit var method: String
    var body: Any? = null
    var params: XReadableMap? = null
    var header: XReadableMap? = null

    override fun getKeys(): List<String> {
        return listOf("url", "method", "body", "params", "header")
    }

    companion object {
        @JvmStatic
        fun fromMap(data: XReadableMap): XRequestParams? {
            val url = XReadableMapUtils.optString(data, "url")
            // Rejecting here means a request without a URL or method never reaches the handler.
            if (url.isEmpty()) return null
            val method = XReadableMapUtils.optString(data, "method")
            if (method.isEmpty()) return null
            // Left untyped; the handler only uses it when it turns out to be a map-typed XDynamic.
            val body = data.get("body")
            val params = XReadableMapUtils.optMap(data, "params")
            val header = XReadableMapUtils.optMap(data, "header")
            return XRequestParams().also {
                it.url = url
                it.method = method
                it.body = body
                it.params = params
                it.header = header
            }
        }
    }

}
