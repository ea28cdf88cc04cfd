/*
 * Wraps org.json building and insertion so that a failure gives an empty object or a printed stack
 * trace instead of a thrown exception.
 */
package app.ui.util2

import org.json.JSONObject

object JsonUtils {

    fun parseJsonOrEmpty(jsonStr: String): JSONObject {
        return try {
            JSONObject(jsonStr)
        } catch (e: Exception) {
            JSONObject()
        }
    }

    fun parseNullableJsonOrEmpty(json: String?): JSONObject {
        return try {
            // A null input throws at !!, and the catch turns that into an empty object.
            JSONObject(json!!)
        } catch (e: Exception) {
            JSONObject()
        }
    }

    fun mapToJsonOrEmpty(map: Map<*, *>): JSONObject {
        return try {
            JSONObject(map)
        } catch (e: Exception) {
            JSONObject()
        }
    }

    fun JSONObject.putSafely(key: String?, value: Any?) {
        // Null keys are ignored silently, and nothing is printed.
        if (key == null) return
        try {
            this.put(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
