/*
 * Reads typed values from a JSONObject, returning the caller's default when the key is absent or
 * holds JSON null, and also when the stored value can't be converted to the requested type.
 */
package webx.core;

import org.json.JSONObject;

public class JsonUtils {
    public static int optIntOrDefault(JSONObject data, String key, int defaultVal) {
        return !data.isNull(key) ? data.optInt(key, defaultVal) : defaultVal;
    }

    public static String optStringOrDefault(JSONObject data, String key, String defaultVal) {
        return !data.isNull(key) ? data.optString(key, defaultVal) : defaultVal;
    }

    public static boolean optBooleanOrDefault(JSONObject data, String key, boolean defaultVal) {
        return !data.isNull(key) ?  data.optBoolean(key, defaultVal) : defaultVal;
    }
}
