/*
 * Stands in for the xbridge runtime's request callback
 * (com.bytedance.ies.xbridge.base.runtime.utils.RequestCallback, can't be had).
 */
package com.bytedance.ies.xbridge.base.runtime.utils

import org.json.JSONObject
import java.util.LinkedHashMap

interface RequestCallback {
    fun onSuccess(jsonObject: JSONObject, header: LinkedHashMap<String, String>, httpCode: Int?)

    fun onFailure(httpCode: Int?, e: Throwable)
}
