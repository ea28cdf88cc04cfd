/*
 * Stand-in for the game SDK's backend (game-api): the distribution config the init chain asks for,
 * the event log upload, and the device user id. Answers come from the request and this file's own
 * state: the app's ad units and switches as the server holds them, and what each device sent.
 */
package standin.routes;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import standin.Request;
import standin.Response;
import standin.Routes;

public final class GamesdkRoutes {
    /** The config the server holds for the app: switches, and ad units per slot. */
    private static final JSONObject OTHER_CONFIG = new JSONObject();
    private static final Map<String, String[]> AD_UNITS = new HashMap<>();
    /** Events received per device id, and the user id given to each (app id, device id). */
    private static final Map<String, Integer> EVENTS_BY_DEVICE = new HashMap<>();
    private static final Map<String, Long> UIDS = new HashMap<>();
    private static long nextUid = 100001L;

    static {
        try {
            OTHER_CONFIG.put("enable_adn_detect", true);
            OTHER_CONFIG.put("enable_catch", false);
            OTHER_CONFIG.put("enable_skip_coupon", false);
            OTHER_CONFIG.put("is_distribution", true);
            OTHER_CONFIG.put("max_reward_each_short_episode", 1);
        } catch (Exception ignored) {
        }
        AD_UNITS.put("lg_rit_banner", new String[]{"900000101"});
        AD_UNITS.put("lg_rit_reward", new String[]{"900000201"});
        AD_UNITS.put("lg_rit_reward_again", new String[]{"900000202"});
        AD_UNITS.put("lg_rit_interstial", new String[]{"900000301"});
        AD_UNITS.put("lg_rit_native", new String[]{"900000401"});
    }

    private GamesdkRoutes() {
    }

    public static void register(Routes.Table t) {
        t.add("POST", "/game_sdk/distribution/config", GamesdkRoutes::config);
        t.add("POST", "/game_sdk/distribution/app_log", GamesdkRoutes::appLog);
        t.add("POST", "/game_sdk/light_game/device_user", GamesdkRoutes::deviceUser);
    }

    private static Response fail(int code, String message) throws Exception {
        return Response.json(new JSONObject().put("code", code).put("message", message));
    }

    /** The app's config for this device; a device with little memory gets a longer ad timeout. */
    private static synchronized Response config(Request req) throws Exception {
        String deviceId = req.param("device_id");
        String ram = req.param("ram_mem");
        if (ram == null) {
            return fail(1, "ram_mem missing");
        }
        long ramMb = Long.parseLong(ram);
        JSONObject rits = new JSONObject();
        for (Map.Entry<String, String[]> e : AD_UNITS.entrySet()) {
            rits.put(e.getKey(), new JSONArray(e.getValue()));
        }
        JSONObject cacheCheck = new JSONObject()
                .put("lg_ad_timeout", ramMb > 0 && ramMb < 3072 ? 8000 : 5000)
                .put("lg_ad_cache_check_time_min", 10)
                .put("lg_ad_cache_check_time_max", 120)
                .put("lg_ad_cache_check_incremental_time", 10);
        JSONArray checkRits = new JSONArray();
        int[] adTypes = {2, 5, 4, 10};
        String[] slots = {"lg_rit_banner", "lg_rit_reward", "lg_rit_interstial", "lg_rit_interstial"};
        for (int i = 0; i < adTypes.length; i++) {
            checkRits.put(new JSONObject().put("ad_type", adTypes[i]).put("rit", new JSONArray(AD_UNITS.get(slots[i]))));
        }
        JSONObject adConfig = new JSONObject()
                .put("ad_rit_config", rits)
                .put("ad_cache_check_config", cacheCheck)
                .put("adn_apps", new JSONArray().put(new JSONObject()
                        .put("adn_type", 1).put("adn_app_id", "5000001").put("rits", checkRits)));
        // The A/B group follows the device id, so one device always lands in the same group.
        int abGroup = deviceId == null || deviceId.isEmpty() ? 0 : Math.floorMod(deviceId.hashCode(), 2);
        adConfig.put("ab_group", abGroup);
        // Client bidding: the networks the app holds accounts with, and which of their units bid
        // for each client-bidding unit (the mediation side names these units).
        adConfig.put("bidding_conf", new JSONObject()
                .put("sys", new JSONObject().put("timeout", ramMb > 0 && ramMb < 3072 ? 4000 : 2000))
                .put("adn_infos", new JSONArray()
                        .put(new JSONObject().put("adn_type", 2).put("adn_app_id", "1100002"))
                        .put(new JSONObject().put("adn_type", 5).put("adn_app_id", "1100005").put("adn_app_key", "ks-key")))
                .put("rit_infos", new JSONArray().put(biddingRit("lg_rit_reward_again", 5)).put(biddingRit("lg_rit_interstial", 10))
                        .put(biddingRit("lg_rit_native", 9))));
        JSONObject data = new JSONObject()
                .put("OtherConfig", new JSONObject(OTHER_CONFIG.toString()))
                .put("ad_config", adConfig)
                .put("service_config", new JSONObject());
        return Response.json(new JSONObject().put("code", 0).put("message", "success").put("data", data));
    }

    /** The client-bidding unit of a slot's first ad unit and the units of the two networks that bid for it. */
    private static JSONObject biddingRit(String slot, int adType) throws Exception {
        String unit = AD_UNITS.get(slot)[0];
        return new JSONObject().put("ohayoo_rit_id", "cb_" + unit).put("ad_type", adType).put("adn_rits", new JSONArray()
                .put(new JSONObject().put("adn_type", 2).put("adn_rit_id", "7" + unit.substring(3)))
                .put(new JSONObject().put("adn_type", 5).put("adn_rit_id", "8" + unit.substring(3))));
    }

    /** Accepts a batch of events (magic_tag "ss_app_log") and counts them for the sending device. */
    private static synchronized Response appLog(Request req) throws Exception {
        JSONObject body = req.json();
        JSONArray events = body.optJSONArray("event");
        if (!"ss_app_log".equals(body.optString("magic_tag")) || events == null) {
            return Response.json(new JSONObject().put("magic_tag", "ss_app_log").put("message", "fail"));
        }
        JSONObject header = body.optJSONObject("header");
        String device = header == null ? "" : header.optString("device_id", header.optString("openudid", ""));
        int total = EVENTS_BY_DEVICE.getOrDefault(device, 0) + events.length();
        EVENTS_BY_DEVICE.put(device, total);
        return Response.json(new JSONObject().put("magic_tag", "ss_app_log").put("message", "success")
                .put("received", events.length()).put("total", total));
    }

    /** The user id of a device in an app: given once, the same on every later ask. */
    private static synchronized Response deviceUser(Request req) throws Exception {
        String appId = req.param("app_id");
        String deviceId = req.param("device_id");
        if (appId == null || appId.isEmpty() || deviceId == null || deviceId.isEmpty()) {
            return fail(2, "app_id and device_id required");
        }
        String key = appId + "/" + deviceId;
        Long uid = UIDS.get(key);
        if (uid == null) {
            uid = nextUid++;
            UIDS.put(key, uid);
        }
        return Response.json(new JSONObject().put("code", 0).put("message", "success")
                .put("data", new JSONObject().put("uid", uid)));
    }
}
