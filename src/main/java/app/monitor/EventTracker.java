package app.monitor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import app.analytics.PageEventReporter;

/**
 * The cashier's one event centre: holds the common params every cashier event carries and sends
 * each event, with them, to the app log.
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    private final JSONObject commonParams = new JSONObject();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    /** A copy of the common params (empty until some are set). */
    public synchronized JSONObject getCommonParams() {
        return copy(commonParams);
    }

    /** The params each tracked event carries: the common params. */
    public JSONObject getTrackJson() {
        return getCommonParams();
    }

    /** Sends the event with the common params; the event's own params win on a clash. */
    public void track(String event, JSONObject params) {
        JSONObject data = getCommonParams();
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    data.put(key, params.opt(key));
                } catch (JSONException ignored) {
                }
            }
        }
        PageEventReporter.sendEvent(event, data);
    }

    private static JSONObject copy(JSONObject source) {
        try {
            return new JSONObject(source.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
