package app.web.bridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message between a page and the app's JS bridge: {"type": ..., "data": {...}}.
 */
public class JsMessage {
    public String type;
    public JSONObject data = new JSONObject();

    /** Reads a message the page posted; text that isn't a JSON object leaves the type empty. */
    public void parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            type = object.optString("type", null);
            JSONObject payload = object.optJSONObject("data");
            data = payload != null ? payload : new JSONObject();
        } catch (JSONException | NullPointerException e) {
            type = null;
            data = new JSONObject();
        }
    }

    /** The message as JSON text, for posting back to the page. */
    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("data", data != null ? data : new JSONObject());
        } catch (JSONException ignored) {
        }
        return object.toString();
    }
}
