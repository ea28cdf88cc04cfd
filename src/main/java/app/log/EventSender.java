package app.log;

import android.content.Context;
import android.os.SystemClock;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Reports what a list page or card is doing for its category: how long it stayed on screen
 * (start .. stop), when its scrolling settled, and taps on it. The scene is the host's.
 */
public class EventSender {
    private final String category;
    private final String fromPage;
    private final Map<String, Object> extra;
    private String scene;
    private long startTime = -1;

    public EventSender(Context context, String category, String fromPage, Map<String, Object> extra) {
        this.category = category;
        this.fromPage = fromPage;
        this.extra = extra;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void start(String scene) {
        this.scene = scene;
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Sends the stay time since start; without a start nothing is sent.
     */
    public void stop() {
        if (startTime < 0) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - startTime;
        startTime = -1;
        send("stay_category", "stay_time", duration);
    }

    public void reportIdle(String scene) {
        this.scene = scene;
        send("category_scroll_idle", null, 0);
    }

    public void sendClick(String scene) {
        this.scene = scene;
        send("click_card", null, 0);
    }

    private void send(String event, String key, long value) {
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
            params.put("enter_from", fromPage);
            if (key != null) {
                params.put(key, value);
            }
        } catch (JSONException ignored) {
            // keys are non-null
        }
        AppLog.onEventV3(event, params);
    }
}
