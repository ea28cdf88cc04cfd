package sdk.data.feed.core.params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields an event about an open news API item carries in place of its root group.
 */
public final class ApiParams {
    private ApiParams() {
    }

    /** {"api_key": key, "api_type": type}; an unset value is left out. */
    public static JSONObject build(String apiKey, String apiType) {
        JSONObject json = new JSONObject();
        try {
            if (apiKey != null) {
                json.put("api_key", apiKey);
            }
            if (apiType != null) {
                json.put("api_type", apiType);
            }
        } catch (JSONException ignored) {
            // keys are non-null
        }
        return json;
    }
}
