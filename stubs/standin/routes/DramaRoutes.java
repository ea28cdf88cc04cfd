/*
 * Stand-in server routes of the part "drama": the episode paywall's skit info and coin unlock
 * (app/drama/unlock/SkitService), and its recharge and purchase pages. Each skit has a few free
 * episodes and a coin price an episode; an unlock spends the coins of the user's balance, which
 * starts empty, so an unlock fails until a test's own call to addCoins puts coins there. The pages
 * are served on this server (the drama host under the host setting): the recharge page sells coin
 * packs, the purchase page the whole skit, both through the page bridge's nounPurchase (whose
 * order stays unpaid, see PaymentRoutes) and nounPurchaseQuery, and both offer the ad unlock
 * (nounDramaUnlockIAA); each tells the player how it ended through nounDramaDrawerEndEvent.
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
    /** The coin packs of the recharge page: combo id, coins. */
    private static final int[][] COIN_PACKS = {{101, 600}, {102, 1200}};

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
        // GET /playlet/page/recharge?skit_id=N, /playlet/page/purchase?skit_id=N: the paywall's pages.
        t.add("GET", "/playlet/page/recharge", DramaRoutes::rechargePage);
        t.add("GET", "/playlet/page/purchase", DramaRoutes::purchasePage);
    }

    /** The user's wallets: the coin balance. */
    public static synchronized JSONArray wallets() throws Exception {
        return new JSONArray().put(new JSONObject().put("currency", CURRENCY_COINS).put("amount", coins));
    }

    /** Test hook: coins come into the user's balance. */
    public static synchronized void addCoins(int amount) {
        coins += amount;
    }

    private static Response queryInfo(Request req) throws Exception {
        String id = req.param("skit_id");
        if (id == null || id.isEmpty()) {
            return CoreRoutes.spError(10001, "skit_id is empty");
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
                .put("recharge_url", "http://" + req.headers.get("Host") + "/playlet/page/recharge?skit_id=" + skitId)
                .put("purchase_url", "http://" + req.headers.get("Host") + "/playlet/page/purchase?skit_id=" + skitId);
        return Response.json(new JSONObject().put("err_no", 0).put("message", "success").put("data", data));
    }

    private static Response rechargePage(Request req) {
        StringBuilder offers = new StringBuilder();
        for (int[] pack : COIN_PACKS) {
            offers.append(offer(String.valueOf(pack[0]), pack[1] + "金币"));
        }
        return page("充值", req.query.getOrDefault("skit_id", "").replaceAll("\\D", ""), offers.toString());
    }

    private static Response purchasePage(Request req) {
        String skitId = req.query.getOrDefault("skit_id", "").replaceAll("\\D", "");
        return page("购买短剧", skitId, offer("skit_" + skitId, "解锁全集"));
    }

    private static String offer(String comboId, String label) {
        return "<button onclick=\"buy('" + comboId + "')\">" + label + "</button>";
    }

    /** A paywall page: its offers, the ad unlock and a close, over the page bridge's calls. */
    private static Response page(String title, String skitId, String offers) {
        String script = "var seq=0,waiting={};"
                + "window.JSBridge.onCallback=function(id,r){var done=waiting[id];delete waiting[id];if(done)done(r);};"
                + "function call(name,data,done){var id='cb'+(++seq);waiting[id]=done;"
                + "window.JSBridge.call(name,JSON.stringify({data:data}),id);}"
                + "function end(status){call('nounDramaDrawerEndEvent',{end_status:status},function(){});}"
                + "function buy(combo){call('nounPurchase',{combo_id:combo},function(r){var no=r.data&&r.data.trade_no;"
                + "if(no)call('nounPurchaseQuery',{trade_no:no},function(q){if(q.code===1)end(2);});});}"
                + "function watchAd(){call('nounDramaUnlockIAA',{loading_text:'解锁中'},function(r){if(r.data&&r.data.code===0)end(3);});}";
        return Response.text("text/html; charset=utf-8", "<html><head><title>" + title + "</title><script>" + script
                + "</script></head><body data-skit-id=\"" + skitId + "\"><h1>" + title + "</h1>" + offers
                + "<button onclick=\"watchAd()\">看广告解锁</button><button onclick=\"end(1)\">关闭</button></body></html>");
    }

    private static Response unlock(Request req) throws Exception {
        JSONObject body = req.json();
        long skitId = body.optLong("skit_id", -1);
        int episode = body.optInt("skit_video_id", -1);
        if (skitId < 0 || episode < 1) {
            return CoreRoutes.spError(10001, "bad skit_id or skit_video_id");
        }
        synchronized (DramaRoutes.class) {
            int to = unlockedTo.containsKey(skitId) ? unlockedTo.get(skitId) : 0;
            if (episode > FREE_COUNT && episode > to) {
                if (coins < EPISODE_PRICE) {
                    return CoreRoutes.spError(10008, "insufficient coins");
                }
                coins -= EPISODE_PRICE;
                unlockedTo.put(skitId, episode);
            }
            JSONObject userData = new JSONObject().put("wallets", wallets());
            return Response.json(new JSONObject().put("err_no", 0).put("message", "success")
                    .put("data", new JSONObject().put("user_data", userData)));
        }
    }
}
