/*
 * Stand-in for the game SDK's distribution backend as the mediation ad objects call it on show:
 * POST /game_sdk/distribution/get_show_ecpm takes the mediation SDK's show info (ad_info, a JSON
 * text) and answers it back, parsed, as the shown ad's info object; other input is refused.
 */
package standin.routes;

import org.json.JSONObject;

import standin.Request;
import standin.Response;
import standin.Routes;

public final class AdsMediationRoutes {
    public static void register(Routes.Table t) {
        t.add("POST", "/game_sdk/distribution/get_show_ecpm", AdsMediationRoutes::showEcpm);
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
