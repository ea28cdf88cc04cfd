/*
 * Stand-in server (see standin.StandInServer): the sp-api endpoints of the part core, the start's
 * privacy links, the profile tab's page, boot settings and app-init config. Each answer is built from the request and this
 * file's own state: a guest user and a config version per device, the tab list from core_tabs.json
 * beside this file.
 */
package standin.routes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import standin.Request;
import standin.Response;
import standin.Routes;
import standin.StandInServer;

public final class CoreRoutes {
    /** The tab list the boot settings serve. */
    static final Path TABS_FILE = Paths.get(System.getProperty("user.dir"), "stubs", "standin", "routes", "core_tabs.json");

    /** Guest users by device id, made on a device's first boot settings. */
    private static final Map<String, JSONObject> GUESTS = new ConcurrentHashMap<>();
    /** How many times each device fetched the app-init config. */
    private static final Map<String, AtomicInteger> INIT_FETCHES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_USER = new AtomicInteger(100001);
    /** The pendants each drama page shows, by page key. */
    private static final Map<String, String[]> PAGE_PENDANTS = Map.of(
            "home_page", new String[]{"wallet", "timer_redpack", "sp_cash_sign_in"},
            "push_page", new String[]{"wallet", "timer_redpack"},
            "play_page", new String[]{"wallet", "level", "wx_video_total"});
    /** When this server's cashier settings were made (seconds); a client holding them gets none. */
    private static final long SETTINGS_TIME = System.currentTimeMillis() / 1000;

    private CoreRoutes() {
    }

    public static void register(Routes.Table t) {
        t.add("GET", "/sp/api/init/boot_settings", CoreRoutes::privacySettings);
        t.add("POST", "/sp/api/init/boot_settings", CoreRoutes::bootSettings);
        t.add("POST", "/sp/api/init/app_init_config", CoreRoutes::appInitConfig);
        t.add("GET", "/playlet/page/privacy", CoreRoutes::privacyPage);
        t.add("GET", "/playlet/page/mine", CoreRoutes::profilePage);
        t.add("GET", "/playlet/page/mine_iaa", CoreRoutes::profilePage);
        t.add("GET", "/service/settings/v3/", CoreRoutes::cashierSettings);
        t.add("POST", "/sp/api/init/page_settings", CoreRoutes::pageSettings);
        t.add("GET", "/sp/api/init/cacheable", CoreRoutes::cacheable);
    }

    private static final AtomicInteger CACHEABLE_FETCHES = new AtomicInteger();

    /** GET: a body that stays fresh for ten minutes (Cache-Control: max-age=600), numbered by the fetches it took. */
    static Response cacheable(Request req) throws JSONException {
        return Response.json(new JSONObject().put("fetch", CACHEABLE_FETCHES.incrementAndGet()))
                .header("Cache-Control", "max-age=600");
    }

    /**
     * An sp error: its code and message, and data (empty) as in the success envelope (the sp parser,
     * BaseResponse.parse, reads data from every answer). The sp routes of other parts answer through it too.
     */
    static Response spError(int code, String message) throws JSONException {
        return Response.json(new JSONObject().put("err_no", code).put("message", message).put("data", new JSONObject()));
    }

    /** GET ?aid=&req_type=privacy: the user agreement and privacy policy links of the app. */
    static Response privacySettings(Request req) throws JSONException {
        String aid = req.query.get("aid");
        if (!"privacy".equals(req.query.get("req_type")) || aid == null || aid.isEmpty()) {
            return Response.json(new JSONObject().put("code", "PC1001")
                    .put("message", "aid and req_type=privacy are required"));
        }
        JSONObject policy = new JSONObject().put("policy_h5_list", policyLinks(aid));
        return Response.json(new JSONObject().put("code", "PC0000").put("message", "success")
                .put("data", new JSONObject().put("policy_config", policy)));
    }

    /** The two policy pages, agreement first, on this server, for the app aid. */
    static JSONArray policyLinks(String aid) throws JSONException {
        return new JSONArray()
                .put(policy(aid, "shortEpisodeUserAgreement", "user_policy", "用户协议"))
                .put(policy(aid, "shortEpisodePrivacy", "reverso_policy", "隐私政策"));
    }

    private static JSONObject policy(String aid, String key, String name, String text) throws JSONException {
        String url = StandInServer.baseUrl() + "/playlet/page/privacy?privacy_key=" + key
                + "&aid=" + URLEncoder.encode(aid == null ? "" : aid, StandardCharsets.UTF_8) + "&disable_loading=1";
        return new JSONObject().put("h5_url", url).put("name", name).put("policy_text", text);
    }

    /** The page a policy link opens. */
    static Response privacyPage(Request req) {
        String key = req.query.getOrDefault("privacy_key", "");
        String title = key.equals("shortEpisodeUserAgreement") ? "用户协议"
                : key.equals("shortEpisodePrivacy") ? "隐私政策" : null;
        if (title == null) {
            return Response.status(404, "{\"code\":404,\"message\":\"no policy " + key + "\"}");
        }
        return Response.text("text/html; charset=utf-8", "<html><head><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>app " + req.query.getOrDefault("aid", "") + "</p></body></html>");
    }

    /** The profile tab's page (mine, or mine_iaa for the ad-unlock app type): a plain page that names itself. */
    static Response profilePage(Request req) {
        String page = req.path.substring(req.path.lastIndexOf('/') + 1);
        return Response.text("text/html; charset=utf-8", "<html><head><title>" + page + "</title></head><body><h1>"
                + ("mine".equals(page) ? "我的" : "我的 (iaa)") + "</h1></body></html>");
    }

    /**
     * POST: the boot settings of the device (device_id from the common params): app type, app
     * config, the tabs, the switches, the device's guest user, and the AB params in extra; the
     * device's AB vid in the X-Tt-Alvenix-Key-Info header.
     */
    static Response bootSettings(Request req) throws JSONException, IOException {
        String did = req.query.get("device_id");
        if (did == null || did.isEmpty()) {
            return spError(10001, "device_id is required");
        }
        JSONObject appConfig = new JSONObject()
                .put("launch_login_style", "normal")
                .put("max_single_reward", 200)
                .put("disable_reward", false)
                .put("ad_config_list", new JSONObject().put("splash_ad_config", splashAdConfig()))
                .put("skit_load_config", new JSONObject().put("polling_interval", 1000)
                        .put("is_enable_load_with_splash_ad", false))
                .put("drama_columns", 3)
                .put("drama_tab_config", new JSONObject().put("is_drama_tab_enable", false)
                        .put("tab_name", "其他").put("tab_index", -1));
        JSONObject data = new JSONObject()
                .put("app_type", 1)
                .put("app_config", appConfig)
                .put("tab_config", new JSONObject(Files.readString(TABS_FILE, StandardCharsets.UTF_8)))
                .put("switch_settings", switchSettings())
                .put("user_info", guest(did));
        JSONObject abParams = new JSONObject().put("sp_api", new JSONObject()
                .put("tab_sort_type", 1)
                .put("reward_ad_preload_config", new JSONObject().put("unlock_enable", true)));
        JSONObject extra = new JSONObject().put("ab_config", new JSONObject().put("ab_params", abParams.toString()));
        // The AB groups the device falls in (one vid per device id), as a header on the answer.
        return Response.json(new JSONObject().put("err_no", 0).put("message", "success")
                .put("data", data).put("extra", extra))
                .header("X-Tt-Alvenix-Key-Info", "vid_" + (7000 + Math.floorMod(did.hashCode(), 100)));
    }

    /** The device's guest user (made on its first ask), as the boot settings and the user info serve it. */
    static JSONObject guest(String did) throws JSONException {
        return new JSONObject(GUESTS.computeIfAbsent(did, d -> guest()).toString());
    }

    private static JSONObject guest() {
        int id = NEXT_USER.getAndIncrement();
        try {
            return new JSONObject()
                    .put("nick_name", "游客" + id)
                    .put("avatar", "")
                    .put("open_id", String.valueOf(id))
                    .put("login_type", "guest")
                    .put("token_expire_time", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject splashAdConfig() throws JSONException {
        return new JSONObject().put("hot_start_interval", 300).put("ad_load_timeout", 3000)
                .put("timeout_total", 6000).put("rit_id", "900000501");
    }

    private static JSONObject switchSettings() throws JSONException {
        return new JSONObject()
                .put("is_splash_ad_enable", true)
                .put("is_splash_ad_hot_start_enable", true)
                .put("noun_sdk_plugin_block_list", "[]")
                .put("noun_sdk_plugin_mode", "1")
                .put("is_boot_splash_ad_enable", true)
                .put("is_skit_load_enable", false);
    }

    /**
     * POST {rap_id, ran_id?, roa_id?}: the app-init config of the device rap_id, with a
     * settings_version that counts its fetches.
     */
    static Response appInitConfig(Request req) throws JSONException {
        JSONObject body = req.json();
        String did = body.optString("rap_id", "");
        if (did.isEmpty()) {
            return spError(10001, "rap_id is required");
        }
        int version = INIT_FETCHES.computeIfAbsent(did, d -> new AtomicInteger()).incrementAndGet();
        JSONObject data = new JSONObject()
                .put("encrypt_path_list", new JSONArray())
                .put("switch_settings", switchSettings())
                .put("account_config", new JSONObject().put("supportMode", new JSONArray().put(0)))
                .put("policy_config", new JSONObject().put("policy_h5_list", policyLinks(req.query.get("aid"))))
                .put("video_config", new JSONObject().put("free_video_number", 2)
                        .put("ad_unlock_video_number", 2).put("max_single_reward", 200))
                .put("ad_config_list", new JSONObject().put("splash_ad_config", splashAdConfig()))
                .put("skit_id_list", new JSONArray());
        JSONObject extra = new JSONObject().put("settings_version", version)
                .put("has_oaid", !body.optString("roa_id", "").isEmpty());
        return Response.json(new JSONObject().put("err_no", 0).put("message", "success")
                .put("data", data).put("extra", extra));
    }

    /**
     * GET ?caller_name=&device_id=&settings_time=: the cashier settings when the client's
     * settings_time is older than this server's, else an empty set with the same time.
     */
    static Response cashierSettings(Request req) throws JSONException {
        if (req.query.getOrDefault("device_id", "").isEmpty()) {
            return Response.json(new JSONObject().put("message", "error").put("data", new JSONObject()));
        }
        long clientTime;
        try {
            // The ad settings client sends back the ctx_infos of its last answer instead.
            String ctxInfos = req.query.getOrDefault("ctx_infos", "");
            clientTime = Long.parseLong(ctxInfos.startsWith("settings_time:")
                    ? ctxInfos.substring("settings_time:".length()) : req.query.getOrDefault("settings_time", "0"));
        } catch (NumberFormatException e) {
            clientTime = 0;
        }
        JSONObject settings = new JSONObject();
        if (clientTime < SETTINGS_TIME) {
            String host = StandInServer.baseUrl().replaceFirst("^https?://", "");
            settings.put("galtanor_host_domain", host)
                    .put("vip_tag", new JSONObject().put("is_vip", false).toString())
                    .put("ab_settings", new JSONObject().put("ab_brand_promotion", new JSONObject()
                            .put("show_new_loading", false)).toString());
        }
        return Response.json(new JSONObject().put("message", "success").put("data", new JSONObject()
                .put("settings", settings).put("settings_time", String.valueOf(SETTINGS_TIME))
                .put("ctx_infos", "settings_time:" + SETTINGS_TIME)));
    }

    /**
     * POST {page_key}: the widget task keys (pendants) of the page; a page without pendants gets an
     * empty list, a request without page_key an error.
     */
    static Response pageSettings(Request req) throws JSONException {
        String page = req.json().optString("page_key", "");
        if (page.isEmpty()) {
            return spError(10001, "page_key is required");
        }
        JSONArray keys = new JSONArray();
        for (String key : PAGE_PENDANTS.getOrDefault(page, new String[0])) {
            keys.put(key);
        }
        return Response.json(new JSONObject().put("err_no", 0).put("message", "success")
                .put("data", new JSONObject().put("page_key", page).put("widget_task_keys", keys)));
    }
}
