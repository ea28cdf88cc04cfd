package app.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /** Puts the value under the key, leaving the object as it was when that fails. */
    public static void putSafely(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
