/*
 * Receives one JSONObject result, which may be null.
 */
package app.webbridge

import org.json.JSONObject

interface JsonCallback {
    fun onResult(json: JSONObject?)
}
