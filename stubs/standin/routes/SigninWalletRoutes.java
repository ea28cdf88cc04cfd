/*
 * Stand-in server (see standin.StandInServer): the reward host's popup endpoints that the part
 * signin-wallet's popups and task details call. Each device (the "device_id" parameter, else
 * "anonymous") has one newbie red-packet popup keyed "newbie_redpack"; the popup list offers it until
 * the device reports it read. Task details: the daily sign-in ("sign_in": a seven-day card, signed
 * once RewardRoutes has paid its reward, whose answer then carries the signed card), the rewarded-video
 * unlock tasks (their ad slot and coin reward) and the newbie red packet (its popup). Also the reward host's event sink (/reward/customer/event).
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

    static final int[] SIGN_IN_COINS = {100, 120, 150, 180, 200, 250, 300};
    static final int UNLOCK_RIT = 945001;
    static final int UNLOCK_COINS = 50;

    /** How often the reward host has been told each event. */
    private static final Map<String, Integer> EVENTS = new ConcurrentHashMap<>();

    /** The popup keys each device has read. */
    private static final Map<String, Set<String>> READ = new ConcurrentHashMap<>();

    private SigninWalletRoutes() {
    }

    public static void register(Routes.Table t) {
        t.add("GET", "/reward/customer/popup/list", SigninWalletRoutes::popupList);
        t.add("POST", "/alvenix/open/v1/message/read", SigninWalletRoutes::messageRead);
        t.add("GET", "/reward/customer/tasks/detail", SigninWalletRoutes::tasksDetail);
        t.add("POST", "/reward/customer/event", SigninWalletRoutes::event);
    }

    private static String device(Request req) throws JSONException {
        String device = req.param("device_id");
        return device == null || device.isEmpty() ? "anonymous" : device;
    }

    private static Set<String> read(Request req) throws JSONException {
        return READ.computeIfAbsent(device(req), k -> ConcurrentHashMap.newKeySet());
    }

    /** The task SDK's popups: the newbie red packet, shown while the device has not read it. */
    static Response popupList(Request req) throws JSONException {
        if (!"taskSDK".equals(req.param("scene"))) {
            return Response.json(new JSONObject().put("code", 1001).put("message", "unknown scene"));
        }
        JSONArray list = new JSONArray()
                .put(new JSONObject().put("type", "newUserRedpack").put("info", newbieInfo(req).toString()));
        return Response.json(new JSONObject().put("code", 0).put("message", "success")
                .put("data", new JSONObject().put("popup_list", list)));
    }

    /** The newbie red packet's popup: it pops while the device has not read it. */
    private static JSONObject newbieInfo(Request req) throws JSONException {
        return new JSONObject()
                .put("is_pop", !read(req).contains(NEWBIE_KEY))
                .put("is_post_login", false)
                .put("key", NEWBIE_KEY)
                .put("task_strategy_type", 0)
                .put("pop", new JSONObject()
                        .put("amount", NEWBIE_AMOUNT)
                        .put("display_title", "新人红包")
                        .put("display_unit", "元")
                        .put("display_btn", "开"));
    }

    /** The tasks named in "task_keys" (comma-separated) that this host knows. */
    static Response tasksDetail(Request req) throws JSONException {
        String keys = req.param("task_keys");
        if (keys == null || keys.isEmpty()) {
            return Response.json(new JSONObject().put("code", 1001).put("message", "task_keys is required"));
        }
        JSONArray tasks = new JSONArray();
        for (String key : keys.split(",")) {
            if ("sign_in".equals(key)) {
                tasks.put(signInTask());
            } else if (key.startsWith("unlock_video")) {
                tasks.put(new JSONObject().put("task_key", key)
                        .put("server_extra", new JSONObject().put("reward_list", new JSONArray()
                                .put(new JSONObject().put("type", "gold").put("amount", UNLOCK_COINS))))
                        .put("task_play_conf", new JSONObject().put("rit_conf", new JSONArray()
                                .put(new JSONObject().put("type", "normal").put("id", UNLOCK_RIT)))));
            } else if (RewardSdkRoutes.CASH_SIGN_IN.equals(key)) {
                tasks.put(RewardSdkRoutes.cashSignInTask());
            } else if (NEWBIE_KEY.equals(key)) {
                // The task pages ask for the newbie red packet's details before they show it.
                tasks.put(new JSONObject().put("task_key", key).put("server_extra", newbieInfo(req)));
            } else {
                JSONObject progress = RewardRoutes.progressTask(key);
                if (progress != null) {
                    tasks.put(progress);
                }
            }
        }
        return Response.json(new JSONObject().put("code", 0).put("message", "success")
                .put("data", new JSONObject().put("tasks", tasks)));
    }

    /**
     * The seven-day sign-in card: signed once the sign_in reward has been paid (RewardRoutes'
     * get_reward), the card's day one until then.
     */
    private static JSONObject signInTask() throws JSONException {
        boolean signed = RewardRoutes.isRewarded("sign_in");
        JSONArray rewards = new JSONArray();
        for (int coins : SIGN_IN_COINS) {
            rewards.put(new JSONObject().put("reward_amount", coins).put("reward_type", "gold"));
        }
        return new JSONObject().put("task_key", "sign_in")
                .put("server_extra", new JSONObject()
                        .put("task_strategy", new JSONObject().put("type", 2))
                        .put("sign_in_detail", new JSONObject()
                                .put("today_day", 1)
                                .put("is_today_completed", signed)
                                .put("day_rewards", rewards))
                        .put("task_done_popup", new JSONObject()
                                .put("reward_type", "gold")
                                .put("amount", SIGN_IN_COINS[0])
                                .put("display_btn", "签到")));
    }

    /**
     * What a paid task's get_reward answer (RewardRoutes.getReward) carries for the sign-in: the
     * seven-day card, now signed, with its strategy and done popup; for the cash sign-in: the day's
     * cash (reward_list) and the draw's cash with no withdraw task (it went into the wallet); for
     * the newbie red packet: its cash (reward) and the packet's withdraw, taken by the user's tap
     * (take_cash_type 1) to WeChat.
     */
    static void addTaskDone(String key, JSONObject data) throws JSONException {
        int fen = data.optInt("reward_amount");
        if ("sign_in".equals(key)) {
            JSONObject extra = signInTask().getJSONObject("server_extra");
            for (String name : new String[]{"task_strategy", "sign_in_detail", "task_done_popup"}) {
                data.put(name, extra.get(name));
            }
        } else if (RewardSdkRoutes.CASH_SIGN_IN.equals(key)) {
            data.put("reward_list", new JSONArray().put(new JSONObject().put("type", "rmb").put("amount", fen)))
                    .put("lucky_draw_result", new JSONObject().put("task_key", "").put("cash_amount", fen));
        } else if (NEWBIE_KEY.equals(key)) {
            data.put("reward", new JSONObject().put("type", "rmb").put("amount", fen))
                    .put("redpack", new JSONObject().put("take_cash_type", 1)
                            .put("withdraw", new JSONObject().put("display_title", "立即提现"))
                            .put("take_cash_list", new JSONArray().put(new JSONObject()
                                    .put("task_key", NEWBIE_KEY + "_weixin").put("cash_amount", fen))));
        }
    }

    /**
     * An event the app tells the reward host (AsyncEventSender, e.g. the withdraw login guide's
     * "login_dialog_show"): counted by name; one without a name is refused.
     */
    static Response event(Request req) throws JSONException {
        String name = req.json().optString("event_name");
        if (name.isEmpty()) {
            return Response.json(new JSONObject().put("code", 1001).put("message", "event_name is required"));
        }
        int count = EVENTS.merge(name, 1, Integer::sum);
        return Response.json(new JSONObject().put("code", 0).put("message", "success")
                .put("data", new JSONObject().put("event_name", name).put("count", count)));
    }

    /** Marks a popup read for the device; an empty key is refused. */
    static Response messageRead(Request req) throws JSONException {
        String key = req.json().optString("key");
        if (key.isEmpty()) {
            return Response.json(new JSONObject().put("code", 1001).put("message", "key is required")
                    .put("data", new JSONObject().put("success", false)));
        }
        boolean first = read(req).add(key);
        // the same read also leaves the push popup lists; a key read before is refused
        boolean left = RewardHelpersRoutes.markRead(key);
        return Response.json(new JSONObject().put("code", 0).put("message", "success")
                .put("data", new JSONObject().put("success", first || left)));
    }
}
