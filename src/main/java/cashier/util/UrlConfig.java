package cashier.util;

import app.config.BackendSwitch;
import app.monitor.AdConfig2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cashier's request and log settings: the hosts of its gateway and pages, the params of a gateway
 * request, and the common params each cashier log event carries.
 */
public class UrlConfig {
    private static final String GATEWAY_HOST = "https://cashier-api.example";
    private static final String H5_HOST = "https://cashier-h5.example";

    /** The cashier gateway's base (scheme and host); the stand-in server's when it is set. */
    public static String getBaseUrl() {
        return BackendSwitch.url(GATEWAY_HOST);
    }

    public static String baseUrl() {
        return getBaseUrl();
    }

    /** The base of the cashier's own web pages (cards, password, balance). */
    public static String getHost() {
        return BackendSwitch.url(H5_HOST);
    }

    public static String getH5BaseUrl() {
        return getHost();
    }

    public static String getCashDeskBaseUrl() {
        return getHost();
    }

    /** The scene and business a downgrade event is about; null ids are sent as "". */
    public static JSONObject buildCommonParams(String sceneId, String bizId) {
        JSONObject params = new JSONObject();
        try {
            params.put("scene_id", sceneId == null ? "" : sceneId);
            params.put("biz_id", bizId == null ? "" : bizId);
        } catch (JSONException ignored) {
            // keys are non-null
        }
        return params;
    }

    /** The form of a gateway call: the method, its biz content as JSON text, and whom it is for. */
    public static Map<String, String> buildParams(String method, String bizContent, String merchantId, String appId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("method", method == null ? "" : method);
        params.put("format", "JSON");
        params.put("charset", "utf-8");
        params.put("version", "2.0.0");
        params.put("biz_content", bizContent == null ? "" : bizContent);
        params.put("merchant_id", merchantId == null ? "" : merchantId);
        params.put("app_id", appId == null ? "" : appId);
        return params;
    }

    /** The headers of a gateway call: the caller's own (the gateway needs no others from here). */
    public static Map<String, String> buildHeaders(String url, String method, Map<String, String> extra) {
        Map<String, String> headers = new LinkedHashMap<>();
        if (extra != null) {
            headers.putAll(extra);
        }
        return headers;
    }

    /** The merchant and app the event is about; null ids are sent as "". */
    public static JSONObject getCommonLogParams(String merchantId, String appId) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("merchant_id", merchantId == null ? "" : merchantId);
        params.put("app_id", appId == null ? "" : appId);
        return params;
    }

    /** Whether the cashier runs against its local test env (the host's env mode "local_test"). */
    public static boolean isDebugMode() {
        return "local_test".equals(AdConfig2.ENV_MODE);
    }

    /** The common params of a cashier page's log event: the business tag and the service it is for. */
    public static JSONObject buildLogParams(String bizTag, String service) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("biz_tag", bizTag == null ? "" : bizTag);
        params.put("service", service == null ? "" : service);
        return params;
    }

    /** The host info a scheme event carries: the app and merchant it is for; null ids are sent as "". */
    public static JSONObject createHostInfo(String appId, String merchantId) {
        JSONObject info = new JSONObject();
        try {
            info.put("app_id", appId == null ? "" : appId);
            info.put("merchant_id", merchantId == null ? "" : merchantId);
        } catch (JSONException ignored) {
            // keys are non-null
        }
        return info;
    }

    /** The host's login cookies as a Cookie header ("k=v; k2=v2"); "" when the host turned them off. */
    public static String getCookie() {
        Map<String, String> cookies = AdConfig2.getCookies();
        if (AdConfig2.isCookieDisabled || cookies == null) {
            return "";
        }
        StringBuilder header = new StringBuilder();
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            if (header.length() > 0) {
                header.append("; ");
            }
            header.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return header.toString();
    }
}
