package app.log;

import android.content.Context;
import android.os.SystemClock;

import java.util.Map;

import app.tracking.EventBuilder;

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
        EventBuilder.create(category, "stay_category", scene, extra)
                .putString("enter_from", fromPage)
                .putLong("stay_time", duration)
                .send();
    }

    public void reportIdle(String scene) {
        EventBuilder.create(category, "category_scroll_idle", scene, extra)
                .putString("enter_from", fromPage)
                .send();
    }

    public void sendClick(String scene) {
        EventBuilder.create(category, "click_card", scene, extra)
                .putString("enter_from", fromPage)
                .send();
    }
}
