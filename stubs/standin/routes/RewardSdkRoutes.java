/*
 * Stand-in server (see standin.StandInServer): the reward SDK's custom task endpoints
 * (/alvenix/open/v1/custom/...), which the part reward-sdk's custom tasks call. Each task key gets
 * its own progress on first use, over steps reached at progress 30, 60 and 120 (a reward video task,
 * "custom_task_excitation...", has one step at 1), each worth coins; reports raise the progress, and
 * a claim pays every reached step's reward once into the wallet (RewardRoutes; a paid reward video
 * also counts towards the video-progress tasks there). A report whose reward comes from the ad
 * (callback_reward_type 1 or 2) must carry the shown ad's token (extra.reward_ext, which names the
 * task's slot) once. A key starting with "auto_", and a reward video task, has its
 * rewards claimed automatically by the client ("immediacy"). Also the seven-day cash sign-in's task
 * detail, which SigninWalletRoutes' task details hand out, and its days: one claimed a day of the
 * server's clock.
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

public final class RewardSdkRoutes {

    private static final int[] STEPS = {30, 60, 120};
    private static final int[] VIDEO_STEPS = {1};
    private static final String VIDEO_TASK = "custom_task_excitation";
    /** The ad tokens (reward_ext) already claimed with. */
    private static final Set<String> USED_TOKENS = ConcurrentHashMap.newKeySet();

    /** Progress and step statuses (0 not reached, 1 reward waiting, 2 taken) by task key. */
    private static final Map<String, Task> TASKS = new ConcurrentHashMap<>();

    private static final class Task {
        int progress;
        final int[] steps;
        final int[] status;

        Task(String key) {
            steps = key.startsWith(VIDEO_TASK) ? VIDEO_STEPS : STEPS;
            status = new int[steps.length];
        }
    }

    private RewardSdkRoutes() {
    }

    public static void register(Routes.Table t) {
        t.add("POST", "/alvenix/open/v1/custom/query_progress", RewardSdkRoutes::queryProgress);
        t.add("POST", "/alvenix/open/v1/custom/report_progress", RewardSdkRoutes::reportProgress);
        t.add("POST", "/alvenix/open/v1/custom/get_reward", RewardSdkRoutes::getReward);
        t.add("POST", "/alvenix/open/v1/task/task_info", RewardSdkRoutes::taskInfo);
        t.add("POST", "/alvenix/open/v1/callback/excitation", RewardSdkRoutes::excitation);
    }

    /** A task's reward-video ad slot: one per task key, derived from the key. */
    static Response taskInfo(Request req) throws JSONException {
        String key = req.json().optString("task_key");
        if (key.isEmpty()) {
            return error(1001, "task_key is required");
        }
        return ok(new JSONObject().put("task_key", key).put("rit", rit(key)));
    }

    /**
     * A watched reward video's callback: the slot, the ad value (return_value, from the ad's
     * extra "cpm" when given) and that the client reports the reward itself (custom_reward_type 1).
     */
    static Response excitation(Request req) throws JSONException {
        JSONObject body = req.json();
        String key = body.optString("task_key");
        if (key.isEmpty()) {
            return error(1001, "task_key is required");
        }
        return ok(new JSONObject().put("rit", rit(key)).put("custom_reward_type", 1).put("reward_type", "gold")
                .put("return_value", String.valueOf(Math.max(1, body.optInt("cpm", 1)))));
    }

    /** The seven-day cash sign-in's task key (its pendant asks the task details for it). */
    static final String CASH_SIGN_IN = "sp_cash_sign_in";

    /** Each day's cash of the seven-day sign-in, in cents. */
    private static final int[] CASH_SIGN_IN_CENTS = {30, 50, 50, 80, 80, 100, 200};

    /** The cash sign-in's days claimed so far, and the server's day of the last claim. */
    private static int cashSignedDays;
    private static long cashSignedOn;

    /**
     * The server's day: the date of System's clock, as an epoch day. (Where a Robolectric test
     * instruments this class, that clock is the device's, which the test moves on with SystemClock.)
     */
    private static long serverDay() {
        return java.time.Instant.ofEpochMilli(System.currentTimeMillis()).atZone(java.time.ZoneId.systemDefault())
                .toLocalDate().toEpochDay();
    }

    /** Whether today's cash sign-in was claimed (or all seven days are). */
    private static synchronized boolean cashSignedToday() {
        return cashSignedDays == CASH_SIGN_IN_CENTS.length || cashSignedDays > 0 && cashSignedOn == serverDay();
    }

    /**
     * Claims today's day of the cash sign-in (RewardRoutes' get_reward): its cents, or -1 when
     * today's was claimed already or all seven days are.
     */
    static synchronized int claimCashSignIn() {
        if (cashSignedToday()) {
            return -1;
        }
        cashSignedOn = serverDay();
        return CASH_SIGN_IN_CENTS[cashSignedDays++];
    }

    /**
     * The cash sign-in's task detail (SigninWalletRoutes.tasksDetail): today is the day after the
     * last claimed one, or that one itself once claimed today; done (2) once today's reward was
     * paid, else waiting (0); each day's cash, the claimed ones marked taken (2); the ad slot its
     * video plays (rit type 5) and the card's texts for today.
     */
    static JSONObject cashSignInTask() throws JSONException {
        int signedDays;
        boolean signed;
        synchronized (RewardSdkRoutes.class) {
            signedDays = cashSignedDays;
            signed = cashSignedToday();
        }
        int today = signed ? signedDays : signedDays + 1;
        JSONArray days = new JSONArray();
        for (int i = 0; i < CASH_SIGN_IN_CENTS.length; i++) {
            days.put(new JSONObject().put("reward_type", "rmb").put("reward_amount", CASH_SIGN_IN_CENTS[i])
                    .put("status", i < signedDays ? 2 : 0).put("reward_url", ""));
        }
        return new JSONObject().put("task_key", CASH_SIGN_IN).put("complete_status", signed ? 2 : 0)
                .put("extra", new JSONObject().put("today", today).put("sign_in_detail", days))
                .put("task_play_conf", new JSONObject().put("rit_conf", new JSONArray()
                        .put(new JSONObject().put("type", 5).put("id", rit(CASH_SIGN_IN)))))
                .put("task_show_conf", new JSONObject().put("title_text", "7天签到领现金")
                        .put("desc_text", "第" + today + "天").put("reward_text", CASH_SIGN_IN_CENTS[today - 1] / 100.0 + "元")
                        .put("reward_icon_url", ""));
    }

    private static long rit(String key) {
        return 940000000L + Math.abs(key.hashCode() % 100000);
    }

    static Response queryProgress(Request req) throws JSONException {
        String key = req.json().optString("task_key");
        if (key.isEmpty()) {
            return error(1001, "task_key is required");
        }
        return ok(progress(key, task(key)));
    }

    /**
     * Raises the task's progress to the reported step_value (it never goes down); a reward from the
     * ad needs an unused token of the ad shown on the task's slot (mrit), else 10012.
     */
    static Response reportProgress(Request req) throws JSONException {
        JSONObject body = req.json();
        String key = body.optString("task_key");
        if (key.isEmpty() || !body.has("step_value")) {
            return error(1001, "task_key and step_value are required");
        }
        JSONObject extra = body.optJSONObject("extra");
        String token = extra == null ? "" : extra.optString("reward_ext");
        if (body.optInt("callback_reward_type") != 0
                && (!token.startsWith(body.optString("mrit") + ":") || !USED_TOKENS.add(token))) {
            return error(10012, "the ad's token is missing or used");
        }
        Task task = task(key);
        synchronized (task) {
            task.progress = Math.max(task.progress, body.optInt("step_value"));
            for (int i = 0; i < task.steps.length; i++) {
                if (task.status[i] == 0 && task.progress >= task.steps[i]) {
                    task.status[i] = 1;
                }
            }
        }
        return ok(progress(key, task));
    }

    /** Takes every waiting reward into the wallet; reward_no 10001 when none waits. */
    static Response getReward(Request req) throws JSONException {
        String key = req.json().optString("task_key");
        if (key.isEmpty()) {
            return error(1001, "task_key is required");
        }
        Task task = task(key);
        int amount = 0;
        JSONArray list = new JSONArray();
        synchronized (task) {
            for (int i = 0; i < task.steps.length; i++) {
                if (task.status[i] == 1) {
                    task.status[i] = 2;
                    amount += stepReward(i);
                    list.put(new JSONObject().put("reward_type", "gold").put("reward_amount", stepReward(i)));
                }
            }
        }
        if (amount == 0) {
            return ok(new JSONObject().put("reward_no", 10001));
        }
        RewardRoutes.pay(amount);
        if (key.startsWith(VIDEO_TASK)) {
            RewardRoutes.videoPaid();
        }
        return ok(new JSONObject().put("reward_no", 0).put("reward_type", "gold").put("reward_amount", amount)
                .put("reward_list", list));
    }

    private static Task task(String key) {
        return TASKS.computeIfAbsent(key, Task::new);
    }

    private static int stepReward(int index) {
        return 100 * (index + 1);
    }

    private static JSONObject progress(String key, Task task) throws JSONException {
        JSONArray steps = new JSONArray();
        synchronized (task) {
            for (int i = 0; i < task.steps.length; i++) {
                steps.put(new JSONObject().put("desc", "第" + (i + 1) + "档").put("step_value", task.steps[i])
                        .put("step_status", task.status[i])
                        .put("reward_list", new JSONArray().put(new JSONObject().put("reward_type", "gold")
                                .put("reward_amount", stepReward(i)))));
            }
            return new JSONObject().put("step_value", task.progress).put("target_value", task.steps[task.steps.length - 1])
                    .put("receive_method", key.startsWith("auto_") || key.startsWith(VIDEO_TASK) ? "immediacy" : "page")
                    .put("reward_steps", steps);
        }
    }

    private static Response ok(JSONObject data) throws JSONException {
        return Response.json(new JSONObject().put("err_no", 0).put("err_tips", "success").put("data", data));
    }

    private static Response error(int code, String tips) throws JSONException {
        return Response.json(new JSONObject().put("err_no", code).put("err_tips", tips));
    }
}
