/*
 * Bridges an EventListener to the AlveNixConfigManager singleton. Named events with JSON params go
 * to onAppLogEvent, and result callbacks go to onLogEvent with a null fourth argument.
 */
package bridge;

import i.g.a.c.callback3.EventListener;
import ads.manager.AlveNixConfigManager;

import org.json.JSONObject;

// Forwards log events to AlveNixConfigManager
public class LogReporter implements EventListener {
    @Override
    public void onEvent(String eventName, JSONObject params) {
        AlveNixConfigManager.getInstance().onAppLogEvent(eventName, params);
    }

    @Override
    public void onResult(int code, String key, String value) {
        AlveNixConfigManager.getInstance().onLogEvent(code, key, value, null);
    }
}
