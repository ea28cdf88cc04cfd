package dp.extra;

import android.os.Build;

import org.json.JSONObject;

/**
 * The client extras sent with video detail requests ("cli_q_extra"): device model and OS level.
 */
public class ExtraParamsProvider {
    private static final ExtraParamsProvider INSTANCE = new ExtraParamsProvider();

    private ExtraParamsProvider() {
    }

    public static ExtraParamsProvider getInstance() {
        return INSTANCE;
    }

    public String getClientExtra() {
        JSONObject json = new JSONObject();
        try {
            json.put("device_model", Build.MODEL);
            json.put("os_api", Build.VERSION.SDK_INT);
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
