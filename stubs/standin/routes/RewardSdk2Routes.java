/*
 * Stand-in server routes of the part "reward-sdk2" (and the reward-hub jobs of core and login): the
 * reward SDK's widget settings (GET /alvenix/open/v1/widget/kvs), asked for once the device id is
 * known, and the account-binding callback (POST /alvenix/open/v1/callback/binding), asked for when
 * the host's account signs in. A device (bd_did header or device_id parameter) is needed for both.
 */
package standin.routes;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.Request;
import standin.Response;
import standin.Routes;

public final class RewardSdk2Routes {
    private static final int ERR_NO_DEVICE = 10001;
    private static final String KVS_KEYS_PATH = "/alvenix/open/v1/widget/kvs&keys="
            + "next_req_interval,req_frequency_control_switch,next_refresh,max_get_inv_code_t,inv_code_patterns";

    /** The widget settings the server holds (seconds, switches, counts). */
    private static final Map<String, Object> WIDGET_SETTINGS = new LinkedHashMap<>();
    /** Device -> widget settings fetches; device -> account-binding callbacks. */
    private static final Map<String, Integer> KVS_FETCHES = new ConcurrentHashMap<>();
    private static final Map<String, Integer> BINDINGS = new ConcurrentHashMap<>();

    static {
        WIDGET_SETTINGS.put("next_req_interval", 300);
        WIDGET_SETTINGS.put("req_frequency_control_switch", true);
        WIDGET_SETTINGS.put("next_refresh", 600);
        WIDGET_SETTINGS.put("max_get_inv_code_t", 3);
    }

    private RewardSdk2Routes() {
    }

    public static void register(Routes.Table t) {
        // SettingsRequest appends "&keys=a,b" to the bare widget URL, so the keys come in the path.
        t.add("GET", "/alvenix/open/v1/widget/kvs", RewardSdk2Routes::widgetKvs);
        t.add("GET", KVS_KEYS_PATH, RewardSdk2Routes::widgetKvs);
        t.add("POST", "/alvenix/open/v1/callback/binding", RewardSdk2Routes::binding);
    }

    /** How many widget settings fetches the server had, over all devices. */
    public static int widgetSettingsFetches() {
        return KVS_FETCHES.values().stream().mapToInt(Integer::intValue).sum();
    }

    /** How many account-binding callbacks the server had, over all devices. */
    public static int bindingCallbacks() {
        return BINDINGS.values().stream().mapToInt(Integer::intValue).sum();
    }

    private static String device(Request req) throws Exception {
        String did = req.headers.get("bd_did");
        if (did == null || did.isEmpty()) {
            did = req.param("device_id");
        }
        return did == null || did.isEmpty() ? null : did;
    }

    /** The asked keys ("keys", comma-separated) that the server holds, with their values. */
    private static Response widgetKvs(Request req) throws Exception {
        String did = device(req);
        if (did == null) {
            return error(ERR_NO_DEVICE, "no device");
        }
        KVS_FETCHES.merge(did, 1, Integer::sum);
        JSONObject data = new JSONObject();
        int inPath = req.path.indexOf("&keys=");
        String keys = inPath >= 0 ? req.path.substring(inPath + "&keys=".length()) : req.param("keys");
        for (String key : keys == null ? new String[0] : keys.split(",")) {
            if (WIDGET_SETTINGS.containsKey(key.trim())) {
                data.put(key.trim(), WIDGET_SETTINGS.get(key.trim()));
            }
        }
        return Response.json(new JSONObject().put("err_no", 0).put("err_tips", "").put("data", data));
    }

    /** Binds the device's signed-in account; the answer tells how often the device was bound. */
    private static Response binding(Request req) throws Exception {
        String did = device(req);
        if (did == null) {
            return error(ERR_NO_DEVICE, "no device");
        }
        int times = BINDINGS.merge(did, 1, Integer::sum);
        return Response.json(new JSONObject().put("err_no", 0).put("err_tips", "")
                .put("data", new JSONObject().put("bound", true).put("times", times)));
    }

    private static Response error(int code, String tips) throws Exception {
        return Response.json(new JSONObject().put("err_no", code).put("err_tips", tips));
    }
}
