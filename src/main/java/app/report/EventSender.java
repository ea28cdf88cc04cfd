package app.report;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

import java.util.List;

/**
 * Sends the content events EventBuilder builds: each processor sees the params in turn, then the
 * event goes to the app log. A processor that throws is passed over.
 */
public final class EventSender {
    public static final EventSender INSTANCE = new EventSender();

    private EventSender() {
    }

    public void send(String eventName, String category, JSONObject params, List<PendantAnimationCallback> processors) {
        JSONObject data = params == null ? new JSONObject() : params;
        if (processors != null) {
            for (PendantAnimationCallback processor : processors) {
                try {
                    processor.process(eventName, data);
                } catch (RuntimeException ignored) {
                }
            }
        }
        AppLog.onEventV3(eventName, data);
    }
}
