package cashier.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cashier's request and log settings: the common params each cashier log event carries.
 */
public class UrlConfig {
    /** The merchant and app the event is about; null ids are sent as "". */
    public static JSONObject getCommonLogParams(String merchantId, String appId) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("merchant_id", merchantId == null ? "" : merchantId);
        params.put("app_id", appId == null ? "" : appId);
        return params;
    }
}
