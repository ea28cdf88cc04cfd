/* Stand-in for the OneKit runtime's (onekit.runtime, can't be had) host event-log service. */
package onekit.runtime.core.service;

import org.json.JSONObject;

public interface EventTracker {
    void onEventV3(String eventName, JSONObject params);
}
