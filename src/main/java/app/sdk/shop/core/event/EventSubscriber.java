package app.sdk.shop.core.event;

import org.json.JSONObject;

/**
 * Told each event the dispatcher is given.
 */
public interface EventSubscriber {
    void onEvent(String name, JSONObject params);
}
