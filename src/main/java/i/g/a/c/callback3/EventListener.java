/*
 * Callback for a final code, message and data, and for named events with JSON parameters.
 */
package i.g.a.c.callback3;

import org.json.JSONObject;

public interface EventListener {

    void onResult(int code, String msg, String data);

    void onEvent(String event, JSONObject params);
}
