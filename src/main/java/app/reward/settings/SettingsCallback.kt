/*
 * Reports a settings fetch: success with its data, or plain failure.
 */
package app.reward.settings

import org.json.JSONException
import org.json.JSONObject

/**
 * 设置回调
 */
interface SettingsCallback {
    @Throws(JSONException::class)
    fun onSuccess(hitCsjAntiSpam: Boolean, data: JSONObject)
    fun onFailure()
}
