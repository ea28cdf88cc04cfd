/*
 * Stand-in server (see standin.StandInServer): the reward host's popup endpoints that the part
 * signin-wallet's popups call. Each device (the "device_id" parameter, else "anonymous") has one
 * newbie red-packet popup keyed "newbie_redpack"; the popup list offers it until the device reports
 * it read.
 */
package standin.routes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.Request;
import standin.Response;
import standin.Routes;

public final class SigninWalletRoutes {

    static final String NEWBIE_KEY = "newbie_redpack";
    static final int NEWBIE_AMOUNT = 30;

    /** The popup keys each device has read. */
    private static final Map<String, Set<String>> READ = new ConcurrentHashMap<>();

    private SigninWalletRoutes() {
    }

    public static void register(Routes.Table t) {
        t.add("GET", "/reward/customer/popup/list", SigninWalletRoutes::popupList);
        t.add("POST", "/alvenix/open/v1/message/read", SigninWalletRoutes::messageRead);
    }

    private static Set<String> read(Request req) throws JSONException {
        String device = req.param("device_id");
        return READ.computeIfAbsent(device == null || device.isEmpty() ? "anonymous" : device,
                k -> ConcurrentHashMap.newKeySet());
    }

    /** The task SDK's popups: the newbie red packet, shown while the device has not read it. */
    static Response popupList(Request req) throws JSONException {
        if (!"taskSDK".equals(req.param("scene"))) {
            return Response.json(new JSONObject().put("code", 1001).put("message", "unknown scene"));
        }
        boolean pop = !read(req).contains(NEWBIE_KEY);
        JSONObject info = new JSONObject()
                .put("is_pop", pop)
                .put("is_post_login", false)
                .put("key", NEWBIE_KEY)
                .put("task_strategy_type", 0)
                .put("pop", new JSONObject()
                        .put("amount", NEWBIE_AMOUNT)
                        .put("display_title", "新人红包")
                        .put("display_unit", "元")
                        .put("display_btn", "开"));
        JSONArray list = new JSONArray()
                .put(new JSONObject().put("type", "newUserRedpack").put("info", info.toString()));
        return Response.json(new JSONObject().put("code", 0).put("message", "success")
                .put("data", new JSONObject().put("popup_list", list)));
    }

    /** Marks a popup read for the device; an empty key is refused. */
    static Response messageRead(Request req) throws JSONException {
        String key = req.json().optString("key");
        if (key.isEmpty()) {
            return Response.json(new JSONObject().put("code", 1001).put("message", "key is required")
                    .put("data", new JSONObject().put("success", false)));
        }
        read(req).add(key);
        return Response.json(new JSONObject().put("code", 0).put("message", "success")
                .put("data", new JSONObject().put("success", true)));
    }
}
