package app.ug.sdk.core.auth;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the outcome of one third-party auth as an event: the platform, 1 for success or 0 for
 * failure, the error code and message, whether the user cancelled, and any extra fields.
 */
public final class LoginReporter {
    private LoginReporter() {
    }

    public static void report(String platform, int status, Integer errorCode, String errorMessage,
                              boolean cancelled, JSONObject extra) {
        JSONObject params = new JSONObject();
        try {
            params.put("platform", platform);
            params.put("status", status);
            params.putOpt("error_code", errorCode);
            params.putOpt("error_msg", errorMessage);
            params.put("is_cancel", cancelled ? 1 : 0);
            if (extra != null) {
                java.util.Iterator<String> keys = extra.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, extra.opt(key));
                }
            }
        } catch (JSONException ignore) {
        }
        AppLog.onEventV3("third_party_auth_result", params);
    }
}
