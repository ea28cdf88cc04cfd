/*
 * Stand-in server (see standin.StandInServer): the in-app push messages
 * (/alvenix/open/v1/message/list and /message/read) that the part reward-helpers' PushPopupManager
 * calls. Each scene gets three messages on its first query, shown after growing delays (in seconds); a message
 * read through /message/read leaves that scene's list. Also the task page's HTML
 * (/alvenix/open_fission_falcon/page/task), which HtmlManager preloads: a preload request
 * (is_preload=1) gets the page with the preload-success marker, naming the tab it was asked for;
 * a tab the page does not have gets a JSON error instead.
 */
package standin.routes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.Request;
import standin.Response;
import standin.Routes;

public final class RewardHelpersRoutes {

    private static final int MESSAGES_PER_SCENE = 3;
    /** The tabs of the task page. */
    private static final Set<String> TASK_TABS = Set.of("money", "task");

    /** Unread message keys by scene, oldest first. */
    private static final Map<String, List<String>> UNREAD = new ConcurrentHashMap<>();

    private RewardHelpersRoutes() {
    }

    public static void register(Routes.Table t) {
        t.add("GET", "/alvenix/open/v1/message/list", RewardHelpersRoutes::list);
        // POST /alvenix/open/v1/message/read is SigninWalletRoutes.messageRead, which calls markRead below.
        t.add("GET", "/alvenix/open_fission_falcon/page/task", RewardHelpersRoutes::taskPage);
    }

    static Response list(Request req) throws JSONException {
        String scene = req.param("scene");
        if (scene == null || scene.isEmpty()) {
            return error(1001, "scene is required");
        }
        JSONArray popups = new JSONArray();
        List<String> keys = unread(scene);
        synchronized (keys) {
            for (String key : keys) {
                int n = Integer.parseInt(key.substring(key.lastIndexOf('_') + 1));
                popups.put(new JSONObject().put("key", key).put("info", new JSONObject()
                        .put("delay", n).put("show_time", 5)
                        .put("title", scene + " #" + n).put("content", "message " + n + " of " + scene)
                        .put("btn", "open").put("schema", "sslocal://polaris?scene=" + scene)
                        .put("icon_url", "")));
            }
        }
        return ok(new JSONObject().put("popup_list", popups));
    }

    /** Takes a key out of every scene's unread list; false for a key no scene holds. */
    static boolean markRead(String key) {
        boolean removed = false;
        for (List<String> keys : UNREAD.values()) {
            synchronized (keys) {
                removed |= keys.remove(key);
            }
        }
        return removed;
    }

    static Response taskPage(Request req) throws JSONException {
        String tab = req.param("tab");
        if (tab != null && !TASK_TABS.contains(tab)) {
            return error(1001, "no tab " + tab);
        }
        String body = "<html><head><title>task " + (tab == null ? "" : tab) + "</title></head><body>"
                + ("1".equals(req.param("is_preload")) ? "<script>window._alvenix_preload_success=1</script>" : "")
                + "</body></html>";
        return Response.text("text/html; charset=utf-8", body);
    }

    private static List<String> unread(String scene) {
        return UNREAD.computeIfAbsent(scene, s -> {
            List<String> keys = new ArrayList<>();
            for (int i = 1; i <= MESSAGES_PER_SCENE; i++) {
                keys.add(s + "_" + i);
            }
            return keys;
        });
    }

    private static Response ok(JSONObject data) throws JSONException {
        return Response.json(new JSONObject().put("err_no", 0).put("err_tips", "success").put("data", data));
    }

    private static Response error(int code, String tips) throws JSONException {
        return Response.json(new JSONObject().put("err_no", code).put("err_tips", tips));
    }
}
