package app.report;

import org.json.JSONObject;

/**
 * A processor an EventBuilder hands to EventSender: it may add to or change an event's params just
 * before the event is sent.
 */
public interface PendantAnimationCallback {
    void process(String eventName, JSONObject params);
}
