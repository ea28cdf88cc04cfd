package app.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common fields of the web bridge's report events.
 */
public class UrlConfig {

    /**
     * The page path and the page's video id; null values are left out.
     */
    public static JSONObject buildCommonParams(String path, String vid) {
        JSONObject json = new JSONObject();
        try {
            if (path != null) {
                json.put("page_path", path);
            }
            if (vid != null) {
                json.put("vid", vid);
            }
        } catch (JSONException ignored) {
            // keys are non-null, so put cannot fail
        }
        return json;
    }
}
