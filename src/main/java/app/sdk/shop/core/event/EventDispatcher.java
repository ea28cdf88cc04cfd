package app.sdk.shop.core.event;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each event to every registered subscriber, in the order they registered.
 */
public final class EventDispatcher {
    public static final EventDispatcher INSTANCE = new EventDispatcher();

    private final List<EventSubscriber> subscribers = new CopyOnWriteArrayList<>();

    private EventDispatcher() {
    }

    public void register(EventSubscriber subscriber) {
        subscribers.add(subscriber);
    }

    public void dispatch(String name, JSONObject params) {
        for (EventSubscriber subscriber : subscribers) {
            subscriber.onEvent(name, params == null ? new JSONObject() : params);
        }
    }
}
