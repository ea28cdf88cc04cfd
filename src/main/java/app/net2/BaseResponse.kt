/*
 * Turns a JSON reply into an error code, a message and a data object. A code of zero counts as
 * success.
 */
package app.net2

import org.json.JSONException
import org.json.JSONObject

class BaseResponse {
    var errorCode: Int = 801
    var message: String? = null
    var data: JSONObject? = null

    val isSuccess: Boolean
        get() = errorCode == 0

    companion object ApiResultParser {
        @Throws(JSONException::class)
        fun parse(jsonObject: JSONObject): BaseResponse {
            val baseResponse = BaseResponse()
            baseResponse.errorCode = ResponseUtils2.getIntErrorCode(jsonObject)
            baseResponse.message = ResponseUtils2.getErrorMessage(jsonObject)
            // Throws JSONException if "data" is absent or not an object, so parse fails instead of
            // leaving data null.
            baseResponse.data = jsonObject.getJSONObject("data")
            return baseResponse
        }
    }
}
