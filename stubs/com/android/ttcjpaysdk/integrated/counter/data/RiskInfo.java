/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) risk info bean: the identity
 * token and the host's risk params a trade request carries, as the JSON the request sends.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class RiskInfo {
    public String identity_token;
    public RiskStrInfo risk_str;

    public static class RiskStrInfo {
        public Map<String, String> riskInfoParamsMap;

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            if (riskInfoParamsMap != null) {
                for (Map.Entry<String, String> e : riskInfoParamsMap.entrySet()) {
                    try {
                        json.put(e.getKey(), e.getValue());
                    } catch (JSONException ignored) {
                    }
                }
            }
            return json;
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("identity_token", identity_token == null ? "" : identity_token);
            if (risk_str != null) {
                json.put("risk_str", risk_str.toJson());
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
