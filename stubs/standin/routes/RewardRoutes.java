/*
 * Stand-in server (see standin.StandInServer): the reward endpoints (/reward/customer/...) that the
 * part reward's jobs call. One wallet of gold and rmb (fen) for the device: a task's reward is paid
 * into it once (get_reward), the balances and the take-cash page read it (100 gold make one fen).
 */
package standin.routes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.Request;
import standin.Response;
import standin.Routes;

public final class RewardRoutes {

    /** Code of a task whose reward was already paid. */
    static final int ERR_ALREADY_REWARDED = 10009;
    private static final int GOLD_PER_TASK = 100;
    private static final int GOLD_PER_FEN = 100;
    private static final int[] CASH_OPTIONS = {30, 100, 500};

    private static final Set<String> REWARDED = ConcurrentHashMap.newKeySet();
    private static int gold;

    private RewardRoutes() {
    }

    public static void register(Routes.Table t) {
        t.add("POST", "/reward/customer/task/get_reward", RewardRoutes::getReward);
        t.add("GET", "/reward/customer/wallet/balances", RewardRoutes::balances);
        t.add("GET", "/reward/customer/take_cash/page", RewardRoutes::takeCashPage);
    }

    /** Whether the task's reward has been paid (the sign-in card reads it). */
    static boolean isRewarded(String key) {
        return REWARDED.contains(key);
    }

    /** Pays the task's gold once; the answer carries the wallet after the payment. */
    static Response getReward(Request req) throws JSONException {
        String key = req.json().optString("task_key");
        if (key.isEmpty()) {
            return error(1001, "task_key is required");
        }
        if (!REWARDED.add(key)) {
            return error(ERR_ALREADY_REWARDED, "task already rewarded");
        }
        int total;
        synchronized (RewardRoutes.class) {
            gold += GOLD_PER_TASK;
            total = gold;
        }
        return ok(new JSONObject().put("task_key", key).put("reward_amount", GOLD_PER_TASK)
                .put("reward_data_list", wallet(total)).put("user_data", userData(total)));
    }

    static Response balances(Request req) throws JSONException {
        int total = gold();
        return ok(new JSONObject().put("wallet_infos", wallet(total)).put("user_data", userData(total)));
    }

    /** The withdraw choices (cash_type 0); each one's tips say how much rmb the wallet still lacks. */
    static Response takeCashPage(Request req) throws JSONException {
        int total = gold();
        JSONArray options = new JSONArray();
        for (int amount : CASH_OPTIONS) {
            int lacking = amount - total / GOLD_PER_FEN;
            options.put(new JSONObject().put("cash_type", 0).put("cash_amount", amount).put("is_done", false)
                    .put("desc", amount / 100.0 + "元").put("tips", lacking > 0 ? "还差" + lacking + "分" : "可提现"));
        }
        JSONArray list = new JSONArray().put(new JSONObject().put("take_cash_type", 14).put("cash_list", options));
        return ok(new JSONObject().put("take_cash_list", list).put("reward_data_list", wallet(total))
                .put("user_data", userData(total)));
    }

    private static synchronized int gold() {
        return gold;
    }

    private static JSONArray wallet(int total) throws JSONException {
        return new JSONArray()
                .put(new JSONObject().put("reward_type", "gold").put("reward_amount", total))
                .put(new JSONObject().put("reward_type", "rmb").put("reward_amount", total / GOLD_PER_FEN));
    }

    /** One level per 1000 gold. */
    private static JSONObject userData(int total) throws JSONException {
        return new JSONObject().put("level", 1 + total / 1000).put("current_exp", total % 1000)
                .put("next_level_exp", 1000);
    }

    private static Response ok(JSONObject data) throws JSONException {
        return Response.json(new JSONObject().put("code", 0).put("message", "success").put("data", data));
    }

    private static Response error(int code, String message) throws JSONException {
        return Response.json(new JSONObject().put("code", code).put("message", message));
    }
}
