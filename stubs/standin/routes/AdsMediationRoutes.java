/*
 * Stand-in for the game SDK's distribution backend as the mediation ad objects call it on show:
 * POST /game_sdk/distribution/get_show_ecpm takes the mediation SDK's show info (ad_info, a JSON
 * text) and answers it back, parsed, as the shown ad's info object; other input is refused.
 * Also the mediation SDK's own settings as its stand-in (GMMediationAdSdk.startUp) asks for them:
 * POST /msdk/settings (app_id) answers the custom networks registered on the mediation side for the
 * app, with the class names of their adapters, and the ad units they serve, and the price (eCPM, in
 * cents) the app's waterfall sets for each ad type.
 */
package standin.routes;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.Request;
import standin.Response;
import standin.Routes;

public final class AdsMediationRoutes {
    /** The game SDK's client-bidding network as registered on the mediation side: its adapters by ad type. */
    private static final String CB = "com.ss.union.game.sdk.ad.client_bidding.adapter.CB";
    private static final String[][] CB_CLASSES = {{"config", "ConfigAdapter"}, {"reward", "RewardAdapter"},
            {"banner", "BannerAdapter"}, {"full_video", "FullScreenAdapter"}, {"interstitial", "InterstitialAdapter"},
            {"native", "NativeAdapter"}};
    /** Mediation ad unit -> the client-bidding unit serving it (the game SDK's bidding config names its networks). */
    private static final String[][] CB_UNITS = {{"900000202", "cb_900000202"}, {"900000301", "cb_900000301"},
            {"900000401", "cb_900000401"}};

    /** The app's waterfall price per ad type (the type names the ads report). */
    private static final String[][] PRICES = {{"reward", "1500"}, {"fullscreen", "900"}, {"splash", "600"},
            {"feed", "400"}, {"banner", "200"}};

    public static void register(Routes.Table t) {
        t.add("POST", "/game_sdk/distribution/get_show_ecpm", AdsMediationRoutes::showEcpm);
        t.add("POST", "/msdk/settings", AdsMediationRoutes::settings);
    }

    /** The app's mediation settings: the client-bidding network (client bidding, type 1) and its units. */
    private static Response settings(Request req) throws Exception {
        String appId = req.param("app_id");
        if (appId == null || appId.isEmpty()) {
            return Response.json(new JSONObject().put("code", 1).put("message", "app_id missing"));
        }
        JSONObject classes = new JSONObject();
        for (String[] c : CB_CLASSES) {
            classes.put(c[0], CB + c[1]);
        }
        JSONObject units = new JSONObject();
        for (String[] u : CB_UNITS) {
            units.put(u[0], new JSONObject().put("adn", "ohayoo_cb").put("slot_id", u[1]).put("bidding_type", 1));
        }
        JSONObject adn = new JSONObject().put("name", "ohayoo_cb").put("app_id", appId).put("classes", classes);
        JSONObject prices = new JSONObject();
        for (String[] p : PRICES) {
            prices.put(p[0], p[1]);
        }
        return Response.json(new JSONObject().put("code", 0).put("message", "success").put("data",
                new JSONObject().put("custom_adns", new JSONArray().put(adn)).put("units", units).put("prices", prices)));
    }

    private static Response showEcpm(Request req) throws Exception {
        String adInfo = req.param("ad_info");
        JSONObject info;
        try {
            info = adInfo == null ? null : new JSONObject(adInfo);
        } catch (Exception e) {
            info = null;
        }
        if (info == null) {
            return Response.json(new JSONObject().put("code", 1).put("message", "ad_info missing or not JSON"));
        }
        return Response.json(new JSONObject().put("code", 0).put("message", "success")
                .put("data", new JSONObject().put("ad_info", info)));
    }
}
