/*
 * Stand-in server routes of the part "drama": the episode paywall's skit info and coin unlock
 * (app/drama/unlock/SkitService). Each skit has a few free episodes and a coin price an episode; an
 * unlock spends the coins of the user's balance, which starts empty, so an unlock fails until a
 * test's own call to addCoins puts coins there.
 */
package standin.routes;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import standin.Request;
import standin.Response;
import standin.Routes;

public final class DramaRoutes {
    /** Free episodes of every skit, and the price of one more episode (currency 2: coins). */
    private static final int FREE_COUNT = 3;
    private static final int CURRENCY_COINS = 2;
    private static final int EPISODE_PRICE = 100;

    /** skit id -> the last episode unlocked with coins. */
    private static final Map<Long, Integer> unlockedTo = new HashMap<>();
    private static int coins;

    private DramaRoutes() {
    }

    public static void register(Routes.Table t) {
        // GET /sp/api/skit/query_info?skit_id=N: the skit's free count, price and unlock record.
        t.add("GET", "/sp/api/skit/query_info", DramaRoutes::queryInfo);
        // POST /sp/api/skit/unlock {skit_id, skit_video_id}: spends the coins of one episode.
        t.add("POST", "/sp/api/skit/unlock", DramaRoutes::unlock);
    }

    /** Test hook: coins come into the user's balance. */
    public static synchronized void addCoins(int amount) {
        coins += amount;
    }

    private static Response queryInfo(Request req) throws Exception {
        String id = req.param("skit_id");
        if (id == null || id.isEmpty()) {
            return Response.json(new JSONObject().put("err_no", 10001).put("message", "skit_id is empty"));
        }
        long skitId = Long.parseLong(id);
        int to;
        synchronized (DramaRoutes.class) {
            to = unlockedTo.containsKey(skitId) ? unlockedTo.get(skitId) : 0;
        }
        JSONObject data = new JSONObject()
                .put("skit_id", skitId)
                .put("free_count", FREE_COUNT)
                .put("membership_free_count", FREE_COUNT)
                .put("skit_unlock_record", new JSONObject().put("unlock_from", to > 0 ? FREE_COUNT + 1 : 0).put("unlock_to", to))
                .put("iaa_config", new JSONObject().put("iaa_total_count", 0).put("iaa_unlock_count", 0)
                        .put("iaa_app_total_count", 0).put("iaa_app_unlock_count", 0))
                .put("episode_price", new JSONObject().put("currency", CURRENCY_COINS).put("amount", EPISODE_PRICE))
                .put("recharge_url", "sslocal://noun/recharge?skit_id=" + skitId)
                .put("purchase_url", "sslocal://noun/purchase?skit_id=" + skitId);
        return Response.json(new JSONObject().put("err_no", 0).put("message", "success").put("data", data));
    }

    private static Response unlock(Request req) throws Exception {
        JSONObject body = req.json();
        long skitId = body.optLong("skit_id", -1);
        int episode = body.optInt("skit_video_id", -1);
        if (skitId < 0 || episode < 1) {
            return Response.json(new JSONObject().put("err_no", 10001).put("message", "bad skit_id or skit_video_id"));
        }
        synchronized (DramaRoutes.class) {
            int to = unlockedTo.containsKey(skitId) ? unlockedTo.get(skitId) : 0;
            if (episode > FREE_COUNT && episode > to) {
                if (coins < EPISODE_PRICE) {
                    return Response.json(new JSONObject().put("err_no", 10008).put("message", "insufficient coins"));
                }
                coins -= EPISODE_PRICE;
                unlockedTo.put(skitId, episode);
            }
            JSONObject wallet = new JSONObject().put("currency", CURRENCY_COINS).put("amount", coins);
            JSONObject userData = new JSONObject().put("wallets", new JSONArray().put(wallet));
            return Response.json(new JSONObject().put("err_no", 0).put("message", "success")
                    .put("data", new JSONObject().put("user_data", userData)));
        }
    }
}
