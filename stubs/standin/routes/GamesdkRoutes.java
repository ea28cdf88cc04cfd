/*
 * Stand-in for the game SDK's backend (game-api): the distribution config the init chain asks for,
 * the event log upload, and the device user id; and for the analytics A/B server the game SDK's
 * experiments live on (its analytics tracker asks it once started). Answers come from the request and
 * this file's own state: the app's ad units (banner units as rit_width_height; a slot not yet given a
 * unit is empty) and switches as the server holds them, its experiments, and what each device sent.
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
    /** The backup unit per slot, in the slot's own form. */
    private static final Map<String, String> BACKUP_UNITS = Map.of("lg_rit_banner_backup", "900000109_600_90");
    /** The experiments: key -> experiment id and the group its traffic is in (ad_opt_test 1: preload the ads). */
    private static final Map<String, String[]> EXPERIMENTS = Map.of("ad_opt_test", new String[]{"4210", "1"});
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
        AD_UNITS.put("lg_rit_banner", new String[]{"900000101_600_90", "", "900000102_640_100"});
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
        t.add("POST", "/service/2/abtest_config/", GamesdkRoutes::abConfig);
    }

    private static Response fail(int code, String message) throws Exception {
        return Response.json(new JSONObject().put("code", code).put("message", message));
    }

    /** The app's config for this device; a device with little memory gets a longer ad timeout. */
    private static synchronized Response config(Request req) throws Exception {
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
            JSONArray ids = new JSONArray();
            for (String unit : AD_UNITS.get(slots[i])) {
                if (!unit.isEmpty()) {
                    ids.put(unit.split("_")[0]);
                }
            }
            checkRits.put(new JSONObject().put("ad_type", adTypes[i]).put("rit", ids));
        }
        JSONObject adConfig = new JSONObject()
                .put("ad_rit_config", rits)
                .put("ad_backup_rit_config", new JSONObject(BACKUP_UNITS))
                .put("ad_cache_check_config", cacheCheck)
                .put("adn_apps", new JSONArray().put(new JSONObject()
                        .put("adn_type", 1).put("adn_app_id", "5000001").put("rits", checkRits)));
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

    /** The A/B config of a device (header.device_id): each experiment's value and the vid of its group. */
    private static Response abConfig(Request req) throws Exception {
        JSONObject header = req.json().optJSONObject("header");
        if (header == null || header.optString("device_id").isEmpty()) {
            return Response.json(new JSONObject().put("message", "device_id missing"));
        }
        JSONObject data = new JSONObject();
        for (Map.Entry<String, String[]> e : EXPERIMENTS.entrySet()) {
            String group = e.getValue()[1];
            data.put(e.getKey(), new JSONObject().put("val", group).put("vid", e.getValue()[0] + group));
        }
        return Response.json(new JSONObject().put("message", "success").put("data", data));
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
