/*
 * Sends popup show and click analytics events through the app log, tagging each with popup_name
 * and, for clicks, btn_name.
 */
package app.popup

import ads.manager.AlveNixConfigManager
import org.json.JSONObject

object PopupTracker {

    fun reportPopupShow(name: String) {
        val data = JSONObject()
        data.put("popup_name", name)
        AlveNixConfigManager.getInstance().onAppLogEvent("popup_show", data)
    }

    fun reportPopupClick(name: String, btnName: String, extra: JSONObject? = null) {
        // A passed extra object is filled in place, so the caller's object gains these keys.
        val data = extra ?: JSONObject()
        data.put("popup_name", name)
        data.put("btn_name", btnName)
        AlveNixConfigManager.getInstance().onAppLogEvent("popup_click", data)
    }
}
