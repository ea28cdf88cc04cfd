package app.monitor;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.PageEventReporter;

/**
 * Reports the pedometer's life: its init, the start of step monitoring, whether the device can count
 * steps (and why not), and the step sensor's status.
 */
public class PedometerMonitor {

    public static void onInit() {
        send("pedometer_init", null);
    }

    public static void onStartMonitor() {
        send("pedometer_start_monitor", null);
    }

    public static void onSupportCheck(boolean supported, String reason) {
        JSONObject params = new JSONObject();
        try {
            params.put("is_support", supported ? 1 : 0);
            params.put("reason", reason);
        } catch (JSONException ignored) {
        }
        send("pedometer_support_check", params);
    }

    public static void onSensorStatus(String status) {
        JSONObject params = new JSONObject();
        try {
            params.put("status", status);
        } catch (JSONException ignored) {
        }
        send("pedometer_sensor_status", params);
    }

    private static void send(String event, JSONObject params) {
        PageEventReporter.sendEvent(event, params == null ? new JSONObject() : params);
    }
}
