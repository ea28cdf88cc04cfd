/*
 * Holds a payment request's parameter map, service name, raw URL and risk info, and toJson
 * flattens them into one JSON string.
 */
package app.trade.params;

import com.android.ttcjpaysdk.integrated.counter.data.RiskInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//表示支付请求支付参数
public class PayParams {
    public Map<String, String> params;
    public String cdRawUrl;
    public String service;
    public RiskInfo riskInfo;

    /**
     * Copies each map entry into a flat JSON object. It returns null for a null map or when a put
     * throws, and toJson then writes params as an empty string.
     */
    private JSONObject paramsToJson(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                jSONObject.put(entry.getKey(), entry.getValue());
            }
            return jSONObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The params key is always written, as a nested object or as an empty string. The other three
     * keys appear only when their field is non-null. Example: params {a=1} with service "pay"
     * gives {"params":{"a":"1"},"service":"pay"}. Returns null if a put fails.
     */
    public String toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            if (this.params != null) {
                JSONObject paramsToJson = paramsToJson(this.params);
                if (paramsToJson != null) {
                    jSONObject.put("params", paramsToJson);
                } else {
                    jSONObject.put("params", "");
                }
            } else {
                jSONObject.put("params", "");
            }
            if (this.service != null) {
                jSONObject.put("service", this.service);
            }
            if (this.cdRawUrl != null) {
                jSONObject.put("cd_raw_url", this.cdRawUrl);
            }
            if (this.riskInfo != null) {
                jSONObject.put("risk_info", this.riskInfo.toJson());
            }
            return jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
