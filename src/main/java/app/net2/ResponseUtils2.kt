/*
 * Reads the error code and the message from a JSON reply, trying one key first and then a fallback
 * key for each.
 */
package app.net2

import com.alralin.nounsdk.api.utils.NounLogger
import org.json.JSONObject

object ResponseUtils2 {
    fun getIntErrorCode(response: JSONObject): Int {
        try {
            if (response.has("err_no")) {
                return response.optInt("err_no")
            }
            if (response.has("code")) {
                val code = response.optString("code")
                // codes like "PC1234" carry the numeric code after the prefix
                if (code.startsWith("PC")) {
                    // For example, "PC1234" yields 1234. A non-numeric remainder throws
                    // NumberFormatException, which is caught and gives -1.
                    return Integer.parseInt(code.substringAfter("PC"))
                }
            }
        } catch (t: Throwable) {
            NounLogger.d("ResponseUtils", "getIntErrorCode", t)
        }
        // Also returned when neither key is present or when "code" lacks the prefix.
        return -1
    }

    fun getErrorMessage(response: JSONObject): String {
        if (response.has("message")) {
            return response.optString("message")
        }
        if (response.has("err_tips")) {
            return response.optString("err_tips")
        }
        return ""
    }
}
