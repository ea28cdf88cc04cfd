package app.report;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

import java.util.List;

import app.like.anim.PendantAnimationCallback;

/**
 * Sends a built tracking event (see app.tracking.EventBuilder) to the app log under its name.
 */
public final class EventSender {
    public static final EventSender INSTANCE = new EventSender();

    private EventSender() {
    }

    /** The category is already among the params (EventBuilder puts it there); processors add nothing here. */
    public void send(String eventName, String category, JSONObject params, List<PendantAnimationCallback> processors) {
        AppLog.onEventV3(eventName, params);
    }
}
