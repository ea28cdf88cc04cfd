/*
 * Reports the boot settings outcome: a JSON event, a JSON param and optional extras, or a bare
 * failure.
 */
package app.boot

import org.json.JSONObject

interface BootSettingsCallback {

    fun onSuccess(event: JSONObject, param: JSONObject, appExtraData: Map<String, String>?)

    fun onFailure()

}
