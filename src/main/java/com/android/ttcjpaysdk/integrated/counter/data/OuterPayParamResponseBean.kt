/*
 * Holds a response code, a message and a params string that holds a JSON object. getRequestParams
 * turns that string into a flat string map.
 */
package com.android.ttcjpaysdk.integrated.counter.data

import android.text.TextUtils

import com.android.ttcjpaysdk.base.json.CJPayObject

import org.json.JSONException
import org.json.JSONObject

class OuterPayParamResponseBean: CJPayObject {
    @JvmField
    var code: String = ""
    @JvmField
    var params: String = ""
    @JvmField
    var msg: String = ""

    @Throws(JSONException::class)
    fun getRequestParams(): Map<String, String>? {
        if (!TextUtils.isEmpty(params)) {
            JSONObject(params).let {
                val keys = it.keys()
                val map =  mutableMapOf<String, String>()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = it.optString(key)
                    map[key] = value
                }
                return map
            }
        }
        return null
    }
}
