package app.json

import org.json.JSONException
import org.json.JSONObject

/**
 * JSON helpers that never throw to the caller.
 */
object JsonUtils {

    /** Puts the value under the key; a null object or key, or a value JSON refuses, is skipped. */
    @JvmStatic
    fun put(json: JSONObject?, key: String?, value: Any?) {
        if (json == null || key == null) return
        try {
            json.put(key, value)
        } catch (e: JSONException) {
        }
    }

    /** The object the text holds, or null when the text is empty or not a JSON object. */
    @JvmStatic
    fun toJsonObject(text: String?): JSONObject? {
        if (text.isNullOrEmpty()) return null
        return try {
            JSONObject(text)
        } catch (e: JSONException) {
            null
        }
    }
}
