/*
 * Sends widget show and click events to the config manager's app log, adding the widget name and
 * status to the payload.
 */
package com.bytedance.ug.sdk.alvenix.impl.new_pendant

import android.support.annotation.Keep
import ads.manager.AlveNixConfigManager
import org.json.JSONObject

object LogHelper {

    fun reportShow(name: String, status: WidgetStatus, jsonObject: JSONObject?) {
        // A caller-supplied object is changed in place, and any existing widget_name or
        // widget_status keys are overwritten.
        val data = jsonObject ?: JSONObject()
        data.put("widget_name", name)
        data.put("widget_status", status.name)
        AlveNixConfigManager.getInstance().onAppLogEvent("widget_show", data)
    }

    fun reportClick(name: String, status: WidgetStatus, jsonObject: JSONObject?) {
        val data = jsonObject ?: JSONObject()
        data.put("widget_name", name)
        data.put("widget_status", status.name)
        AlveNixConfigManager.getInstance().onAppLogEvent("widget_click", data)
    }

    @Keep
    enum class WidgetStatus {
        ongoing,
        receive,
        done,
        normal
    }
}
