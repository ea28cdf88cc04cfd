package app.event;

import org.json.JSONObject;

import app.http.RequestWrapper;
import app.response.BaseItem;

/**
 * Reports the outcome of a passport call as an event: its api and success, the platform and
 * scene when given, and for a failure the server's error code and description, the retry count
 * and the request's host and path.
 */
public class EventLogger {

    public static void log(String event, String platform, String scene, BaseItem item, RequestWrapper request) {
        JSONObject params = new JSONObject();
        try {
            params.put("api", item.api);
            params.put("status", item.success ? "success" : "fail");
            if (platform != null) {
                params.put("platform", platform);
            }
            if (scene != null) {
                params.put("scene", scene);
            }
            if (!item.success) {
                JSONObject data = item.result == null ? null : item.result.optJSONObject("data");
                if (data != null) {
                    params.put("error_code", data.optInt("error_code"));
                    params.put("error_description", data.optString("description"));
                }
                params.put("retry_count", item.retryCount);
                if (request != null) {
                    params.put("host", request.host);
                    params.put("path", item.key);
                }
            }
        } catch (Exception ignored) {
        }
        app.common.EventLogger.INSTANCE.logEvent(event, params);
    }
}
