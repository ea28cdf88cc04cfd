/*
 * Reads values from a possibly null JSONObject and returns a default or empty value instead of
 * null.
 */
package bridge.util

import org.json.JSONArray
import org.json.JSONObject

object JsonUtils {
    fun optLong(json: JSONObject?, key: String, defaultValue: Any): Long {
        // defaultValue must be a Long, since it is cast here and again below.
        if (json == null) return defaultValue as Long
        // The value is read as a string and parsed, so "42" gives 42, while a missing key ("") or
        // "4.2" gives the fallback.
        val value = json.optString(key)
        val fallback = defaultValue as Long
        return value.toLongOrNull() ?: fallback
    }

    fun optJsonArray(json: JSONObject?, key: String): JSONArray {
        if (json == null) return JSONArray()
        return try {
            json.optJSONArray(key) ?: JSONArray()
        } catch (e: Exception) {
            JSONArray()
        }
    }

    fun optJsonObject(json: JSONObject?, key: String): JSONObject {
        if (json == null) return JSONObject()
        // The special key returns the whole input object instead of a child object.
        if (key == Constants.ALL_PARAMS_KEY) return json
        return try {
            json.optJSONObject(key) ?: JSONObject()
        } catch (e: Exception) {
            JSONObject()
        }
    }
}
