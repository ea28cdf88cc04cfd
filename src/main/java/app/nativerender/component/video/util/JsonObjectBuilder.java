package app.nativerender.component.video.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSONObject by chained puts.
 */
public class JsonObjectBuilder {
    private final JSONObject json = new JSONObject();

    public JsonObjectBuilder put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
            // only a null key or a non-finite number fails, and neither is put by the callers
        }
        return this;
    }

    public JSONObject build() {
        return json;
    }
}
