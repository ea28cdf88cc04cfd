/* Stand-in for the APM SDK's com.bytedance.services.apm.api.IApmAgent (not to be had): reports one monitor event. */
package com.bytedance.services.apm.api;

import org.json.JSONObject;

public interface IApmAgent {
    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject logExtr);
}
