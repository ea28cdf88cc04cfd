/*
 * Reports a raw API result as nullable JSON, or a failure code and message.
 */
package app.signin

import org.json.JSONObject

interface SignInApiCallback {
    fun onSuccess(data: JSONObject?)
    fun onFail(code: Int, msg: String?)
}
