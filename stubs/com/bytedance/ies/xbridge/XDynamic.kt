/*
 * Stands in for the xbridge SDK's dynamic value (com.bytedance.ies.xbridge.XDynamic, can't be had):
 * one params entry of any type, with its type and typed views of it.
 */
package com.bytedance.ies.xbridge

import com.bytedance.ies.xbridge.platform.web.inner.ReadableMapImpl
import org.json.JSONObject

class XDynamic(val value: Any?) {

    val type: XReadableType
        get() = when (value) {
            null, JSONObject.NULL -> XReadableType.Null
            is Boolean -> XReadableType.Boolean
            is Int, is Long, is Short, is Byte -> XReadableType.Int
            is Number -> XReadableType.Number
            is String -> XReadableType.String
            is Map<*, *>, is JSONObject, is XReadableMap -> XReadableType.Map
            is List<*>, is org.json.JSONArray, is XReadableArray -> XReadableType.Array
            else -> XReadableType.Null
        }

    /** The entry as a map, or null when it is not one. */
    fun asMap(): XReadableMap? = when (value) {
        is XReadableMap -> value
        is JSONObject -> ReadableMapImpl(value)
        is Map<*, *> -> ReadableMapImpl(JSONObject(value))
        else -> null
    }
}
