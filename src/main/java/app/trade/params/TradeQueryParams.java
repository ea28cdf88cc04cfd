/*
 * Collects a trade query's fields and turns them into a JSON string with toJson.
 */
package app.trade.params;

import com.android.ttcjpaysdk.integrated.counter.data.RiskInfo;

import org.json.JSONException;
import org.json.JSONObject;

//表示交易查询请求参数
public class TradeQueryParams {
    /**
     * This has a default value and is written on every call, unlike the other fields.
     */
    public String method = "tp.cashier.trade_query";
    public String tradeNo;
    public RiskInfo riskInfo;
    public JSONObject bytePayParam;

    /**
     * trade_no, risk_info and byte_pay_param are added only when non-null, the last as a nested
     * object. Returns null if a put throws.
     */
    public String toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("method", this.method);
            if (this.tradeNo != null) {
                jSONObject.put("trade_no", this.tradeNo);
            }
            if (this.riskInfo != null) {
                jSONObject.put("risk_info", this.riskInfo.toJson());
            }
            if (this.bytePayParam != null) {
                jSONObject.put("byte_pay_param", this.bytePayParam);
            }
            return jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
