/*
 * Stand-in server (see standin.StandInServer): the reward endpoints (/reward/customer/...) that the
 * part reward's jobs call, the meal allowance's page status and the timer task. One wallet of gold and rmb (fen) for
 * the device: a task's reward is paid into it once (get_reward; the cash sign-in once a day), the
 * balances and the take-cash page read it (100 gold make one fen). The video-progress tasks (a level,
 * a WeChat lottery draw) take a step per five paid reward videos.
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
        t.add("GET", "/alvenix/open/v1/task/meal/page", RewardRoutes::mealPage);
        t.add("POST", "/reward/customer/tasks/detail", RewardRoutes::tasksDetail);
        t.add("POST", "/reward/customer/init/settings", RewardRoutes::initSettings);
        t.add("POST", "/reward/customer/event", RewardRoutes::event);
        t.add("GET", "/alvenix/open/v1/widget/entry", RewardRoutes::treasureEntry);
        t.add("POST", "/alvenix/open/v1/task/done/treasure_task", RewardRoutes::openTreasure);
        t.add("POST", "/alvenix/open/v1/task/detail", RewardRoutes::taskDetail);
        t.add("POST", "/alvenix/open/v1/task/done/ad", RewardRoutes::adTaskDone);
        t.add("GET", "/alvenix/open/v1/wallet/destroy/alert", RewardRoutes::destroyAlert);
    }

    /** Seconds between two openings of the treasure box. */
    static final long TREASURE_INTERVAL_S = 600;
    private static final int GOLD_PER_TREASURE = 50;
    /** Days the gold is kept while no task is done. */
    private static final int KEEP_DAYS = 7;
    private static long treasureNextOpen;
    private static int events;
    private static int adTasksPaid;

    /** Counts the reported events; the answer carries the event's name and the count so far. */
    static Response event(Request req) throws JSONException {
        int count;
        synchronized (RewardRoutes.class) {
            count = ++events;
        }
        return ok(new JSONObject().put("event_name", req.json().optString("event_name")).put("count", count));
    }

    /** The treasure box's state: the server's time and when the box opens next (now when never opened). */
    static Response treasureEntry(Request req) throws JSONException {
        long now = java.time.Instant.now().getEpochSecond();
        long next;
        synchronized (RewardRoutes.class) {
            next = Math.max(treasureNextOpen, now);
        }
        return errTips(0, "success", new JSONObject().put("cur_time", now).put("next_time", next)
                .put("treasure_detail", new JSONObject().put("is_ad", false)));
    }

    /** Opens the box when its time has come: its gold goes into the wallet and the next opening moves on. */
    static Response openTreasure(Request req) throws JSONException {
        long now = java.time.Instant.now().getEpochSecond();
        long next;
        int total;
        synchronized (RewardRoutes.class) {
            if (now < treasureNextOpen) {
                return errTips(10010, "treasure box is not ready", null);
            }
            treasureNextOpen = now + TREASURE_INTERVAL_S;
            next = treasureNextOpen;
            gold += GOLD_PER_TREASURE;
            total = gold;
        }
        return errTips(0, "success", new JSONObject().put("reward_type", "gold")
                .put("reward_amount", GOLD_PER_TREASURE).put("is_ad", false)
                .put("display_title_first", "宝箱奖励 +" + GOLD_PER_TREASURE + " 金币，余额 " + total)
                .put("treasure_detail", new JSONObject().put("CurTime", now).put("NextTime", next)));
    }

    /** A cross-zone task: the link the task opens (named after its key) and whether its reward was paid. */
    static Response taskDetail(Request req) throws JSONException {
        String key = req.json().optString("task_key");
        if (key.isEmpty()) {
            return errTips(1001, "task_key is required", null);
        }
        return errTips(0, "success", new JSONObject().put("task_key", key)
                .put("task_url", "zlink://task/" + key).put("completed", isRewarded(key)));
    }

    /** Pays a task's gold once (reward_no 0); a second claim gets reward_no 10009. */
    static Response adTaskDone(Request req) throws JSONException {
        String key = req.json().optString("task_key");
        if (key.isEmpty()) {
            return errTips(1001, "task_key is required", null);
        }
        if (!REWARDED.add(key)) {
            return errTips(0, "success", new JSONObject().put("reward_no", ERR_ALREADY_REWARDED)
                    .put("reward_tips", "task already rewarded"));
        }
        synchronized (RewardRoutes.class) {
            gold += GOLD_PER_TASK;
            adTasksPaid++;
        }
        return errTips(0, "success", new JSONObject().put("reward_no", 0).put("reward_type", "gold")
                .put("reward_amount", GOLD_PER_TASK));
    }

    /** Warns while the wallet holds gold that is cleared after the keep days. */
    static Response destroyAlert(Request req) throws JSONException {
        int total = gold();
        JSONObject data = new JSONObject().put("alert", total > 0);
        if (total > 0) {
            data.put("day", KEEP_DAYS).put("message", total + "金币将在" + KEEP_DAYS + "天后清零");
        }
        return errTips(0, "success", data);
    }

    /** Reward videos a level of experience (exp_video_total) or a WeChat lottery draw (wx_video_total) takes. */
    private static final int VIDEOS_PER_STEP = 5;
    private static final int STEPS_PER_DAY = 10;
    /** Code of a progress task claimed while no step is due. */
    static final int ERR_NOT_DUE = 10011;
    /** Per progress task: the steps taken and the paid videos counted at the last one. */
    private static final Map<String, int[]> STEPS = new ConcurrentHashMap<>();

    /**
     * The video-progress tasks of GET /reward/customer/tasks/detail (that route stands in
     * SigninWalletRoutes): their progress (processInfo); the WeChat task adds its lottery nodes and
     * reward video slot. Null for any other key.
     */
    static JSONObject progressTask(String key) throws JSONException {
        if (!"exp_video_total".equals(key) && !"wx_video_total".equals(key)) {
            return null;
        }
        JSONObject extra = new JSONObject().put("process_info", processInfo(key));
        JSONObject task = new JSONObject().put("task_key", key).put("server_extra", extra);
        if ("wx_video_total".equals(key)) {
            extra.put("wx_lucky_draw_nodes", luckyDrawNodes());
            task.put("task_play_conf", new JSONObject().put("rit_conf", new JSONArray()
                    .put(new JSONObject().put("type", "normal").put("id", 9000 + Math.abs(key.hashCode() % 1000)))));
        }
        return task;
    }

    /**
     * A progress task's progress: the reward videos paid (task/done/ad, videoPaid) since its last
     * step, at most a step's; the steps taken; 2 once a day's steps are taken (the server keeps one
     * day), else 1 while a step is due.
     */
    private static synchronized JSONObject processInfo(String key) throws JSONException {
        int[] step = STEPS.getOrDefault(key, new int[2]);
        int times = Math.min(adTasksPaid - step[1], VIDEOS_PER_STEP);
        int status = step[0] >= STEPS_PER_DAY ? 2 : times >= VIDEOS_PER_STEP ? 1 : 0;
        return new JSONObject().put("limits", STEPS_PER_DAY).put("action_times", VIDEOS_PER_STEP)
                .put("times", times).put("daily_times", step[0]).put("complete_status", status);
    }

    /** Takes the task's due step: its number (1 the first), or 0 when none is due. */
    private static synchronized int takeStep(String key) {
        int[] step = STEPS.computeIfAbsent(key, k -> new int[2]);
        if (step[0] >= STEPS_PER_DAY || adTasksPaid - step[1] < VIDEOS_PER_STEP) {
            return 0;
        }
        step[1] = adTasksPaid;
        return ++step[0];
    }

    /** The WeChat lottery wheel: experience and cash (fen) in turn. */
    private static JSONArray luckyDrawNodes() throws JSONException {
        JSONArray nodes = new JSONArray();
        for (int i = 1; i <= 6; i++) {
            boolean exp = i % 2 == 1;
            int amount = exp ? 50 * (i + 1) : 10 * i;
            nodes.put(new JSONObject().put("node_no", i).put("reward_type", exp ? "exp" : "rmb")
                    .put("reward_amount", amount).put("reward_desc", exp ? amount + "经验" : amount / 100.0 + "元"));
        }
        return nodes;
    }

    /**
     * A WeChat lottery draw, once one is due: the server picks the wheel's nodes in turn (the draw's
     * number), pays it and answers the node, its reward and the progress after the draw. Experience
     * goes into the wallet as gold (the level reads it); cash is left to the WeChat withdraw task the
     * answer names (lucky_draw_result), one per draw.
     */
    private static Response luckyDraw(String key) throws JSONException {
        int draw = takeStep(key);
        if (draw == 0) {
            return error(ERR_NOT_DUE, "no draw due");
        }
        JSONArray nodes = luckyDrawNodes();
        JSONObject node = nodes.getJSONObject((draw - 1) % nodes.length());
        String type = node.getString("reward_type");
        int amount = node.getInt("reward_amount");
        int total;
        synchronized (RewardRoutes.class) {
            gold += "exp".equals(type) ? amount : 0;
            total = gold;
        }
        JSONObject result = new JSONObject().put("node_no", node.getInt("node_no"));
        if ("rmb".equals(type)) {
            result.put("cash_amount", amount).put("task_key", key + "_" + draw + "_weixin");
        }
        return ok(new JSONObject().put("task_key", key).put("process_info", processInfo(key))
                .put("lucky_draw_result", result)
                .put("reward_list", new JSONArray().put(new JSONObject().put("type", type).put("amount", amount)))
                .put("reward_data_list", rewardData(total)).put("user_data", userData(total)));
    }

    /** The err_no/err_tips envelope of the /alvenix/open endpoints. */
    private static Response errTips(int errNo, String tips, JSONObject data) throws JSONException {
        JSONObject body = new JSONObject().put("err_no", errNo).put("err_tips", tips);
        if (data != null) {
            body.put("data", data);
        }
        return Response.json(body);
    }

    /**
     * The reward SDK's init settings. A request without a device id (rap_id) is flagged as hitting
     * the anti-spam check, which keeps the reward requests blocked; others get the pendant and
     * polling switches, the one path whose body is sent encrypted and the WeChat withdraw auth
     * (weixin_type 1: the WeChat open id; 2 would be the mini program), and the task page's ad slots.
     */
    static Response initSettings(Request req) throws JSONException {
        boolean noDevice = req.json().optString("rap_id").isEmpty();
        JSONObject settings = new JSONObject().put("is_gold_pendant", !noDevice).put("is_get_device_info_polling", true);
        // The task page's ad slots (screen ad, banner) and its screen ad shown on every ask, once a day.
        JSONObject ritMap = new JSONObject().put("task_key_screen", new JSONObject().put("id", "946001"))
                .put("task_key_banner", new JSONObject().put("id", "946002"));
        JSONObject showConfig = new JSONObject().put("screen_ad",
                new JSONObject().put("show_probability", 100).put("max_show_times", 1));
        return ok(new JSONObject().put("hit_csj_antispam", noDevice).put("settings", settings).put("weixin_type", 1)
                .put("rit_map", ritMap).put("show_config", showConfig)
                .put("encrypt_paths", new JSONArray().put("/alvenix/open/v1/custom/report_progress")));
    }

    /** Whether the task's reward has been paid (the sign-in card reads it). */
    static boolean isRewarded(String key) {
        return REWARDED.contains(key);
    }

    /**
     * Pays the task's gold once; the answer carries the wallet after the payment. The cash
     * sign-in pays today's cash once a day (RewardSdkRoutes' days), the newbie red packet its
     * cash: each as its worth in gold (reward_amount in fen). A level (exp_video_total) is paid once
     * per step of its progress; a WeChat lottery draw: luckyDraw.
     */
    static Response getReward(Request req) throws JSONException {
        String key = req.json().optString("task_key");
        if (key.isEmpty()) {
            return error(1001, "task_key is required");
        }
        if ("wx_video_total".equals(key)) {
            return luckyDraw(key);
        }
        boolean cashSignIn = RewardSdkRoutes.CASH_SIGN_IN.equals(key);
        int fen = cashSignIn ? RewardSdkRoutes.claimCashSignIn()
                : SigninWalletRoutes.NEWBIE_KEY.equals(key) ? SigninWalletRoutes.NEWBIE_AMOUNT * 100 : 0;
        boolean level = "exp_video_total".equals(key);
        if (level && takeStep(key) == 0) {
            return error(ERR_NOT_DUE, "no level due");
        }
        if (cashSignIn ? fen < 0 : !level && !REWARDED.add(key)) {
            return error(ERR_ALREADY_REWARDED, "task already rewarded");
        }
        int total;
        synchronized (RewardRoutes.class) {
            gold += fen > 0 ? fen * GOLD_PER_FEN : GOLD_PER_TASK;
            total = gold;
        }
        JSONObject data = new JSONObject().put("task_key", key).put("reward_amount", fen > 0 ? fen : GOLD_PER_TASK)
                .put("reward_data_list", rewardData(total)).put("user_data", userData(total));
        SigninWalletRoutes.addTaskDone(key, data);
        return ok(data);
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
        return ok(new JSONObject().put("take_cash_list", list).put("reward_data_list", rewardData(total))
                .put("user_data", userData(total)));
    }

    /** The meal allowance is "ready" in a meal window of the server's clock, else "waiting". */
    static Response mealPage(Request req) throws JSONException {
        int hour = java.time.LocalTime.now().getHour();
        boolean ready = (hour >= 5 && hour < 9) || (hour >= 11 && hour < 14) || (hour >= 17 && hour < 20)
                || hour >= 21;
        return Response.json(new JSONObject().put("err_no", 0).put("err_tips", "success")
                .put("data", new JSONObject().put("status", ready ? "ready" : "waiting").put("hour", hour)));
    }

    /**
     * One task per asked key (the timer red packet): its reward video slots, 30 s of video per round,
     * ten rounds, and a cash then an experience reward; the ab params open the video after 5 s and
     * show no feed ad. This endpoint answers with the code "RC0000".
     */
    static Response tasksDetail(Request req) throws JSONException {
        JSONArray keys = req.json().optJSONArray("task_keys");
        if (keys == null || keys.length() == 0) {
            return Response.json(new JSONObject().put("code", "RC1001").put("message", "task_keys is required"));
        }
        JSONArray tasks = new JSONArray();
        for (int i = 0; i < keys.length(); i++) {
            String key = keys.optString(i);
            int rit = 9000 + Math.abs(key.hashCode() % 1000);
            tasks.put(new JSONObject().put("task_key", key)
                    .put("task_play_conf", new JSONObject().put("rit_conf", new JSONArray()
                            .put(new JSONObject().put("type", "normal").put("id", rit))
                            .put(new JSONObject().put("type", "express").put("id", rit + 1))))
                    .put("server_extra", new JSONObject().put("interval", 30).put("action_times", 10)
                            .put("times", 0).put("reward_list", new JSONArray()
                                    .put(new JSONObject().put("amount", 30))
                                    .put(new JSONObject().put("amount", 50)))));
        }
        String abParams = new JSONObject().put("pangle_reward",
                new JSONObject().put("video_open_timer", 5).put("is_show_feed", false)).toString();
        return Response.json(new JSONObject().put("code", "RC0000").put("message", "success")
                .put("data", new JSONObject().put("tasks", tasks))
                .put("extra", new JSONObject().put("ab_config", new JSONObject().put("ab_params", abParams))));
    }

    private static synchronized int gold() {
        return gold;
    }

    /** Pays gold into the wallet (a custom task's claim, RewardSdkRoutes). */
    static synchronized void pay(int amount) {
        gold += amount;
    }

    /** Counts a paid reward video of the custom tasks (RewardSdkRoutes) towards the progress tasks. */
    static synchronized void videoPaid() {
        adTasksPaid++;
    }

    private static JSONArray wallet(int total) throws JSONException {
        return new JSONArray()
                .put(new JSONObject().put("reward_type", "gold").put("reward_amount", total))
                .put(new JSONObject().put("reward_type", "rmb").put("reward_amount", total / GOLD_PER_FEN));
    }

    /** The wallet as a reward answer's reward_data_list carries it: the totals again as the ones to display. */
    private static JSONArray rewardData(int total) throws JSONException {
        return wallet(total)
                .put(new JSONObject().put("reward_type", "display_gold").put("reward_amount", total))
                .put(new JSONObject().put("reward_type", "display_rmb").put("reward_amount", total / GOLD_PER_FEN));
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
