/*
 * Reports an unlock outcome: success with optional JSON extra, or failure code and message.
 */
package app.drama.unlock

import org.json.JSONObject

interface UnlockResultCallback {
    fun onSuccess(extra: JSONObject?)
    fun onFail(code: Int, message: String)
}
