package app.stats;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Page statistics events, sent to the app log with the page's category, scene and extras.
 */
public class StatsHelper {

    /**
     * How long a page stayed on screen, in milliseconds.
     */
    public static void sendStayTime(String category, String pageName, String scene, long durationMs, Map<String, Object> extra) {
        JSONObject params = params(category, scene, extra);
        try {
            params.put("page_name", pageName);
            params.put("stay_time", durationMs);
        } catch (JSONException ignored) {
            // keys are non-null
        }
        AppLog.onEventV3("stay_page", params);
    }

    /**
     * The category and scene of a page event, with the host's extras (null values left out).
     */
    static JSONObject params(String category, String scene, Map<String, Object> extra) {
        JSONObject params = new JSONObject();
        try {
            if (extra != null) {
                for (Map.Entry<String, Object> e : extra.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        params.put(e.getKey(), e.getValue());
                    }
                }
            }
            params.put("category_name", category);
            params.put("scene", scene);
        } catch (JSONException ignored) {
            // keys are non-null
        }
        return params;
    }
}
