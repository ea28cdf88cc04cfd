/*
 * Delivers a fetched JSON object on success, or a bare failure signal.
 */
package app.boot

import org.json.JSONObject

interface JsonCallback {
    fun onSuccess(content: JSONObject)
    fun onFailure()
}
