package app.sdk.main.core.report;

import com.bytedance.applog.AppLog;

import app.entity.FavoriteItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * App-log events of the content components (cards, bubbles, text chains): a component shown, and
 * an item of it entered. Each carries the component, its position, the host's scene and the item.
 */
public final class EventReporter {
    static final String EVENT_SHOW = "component_show";
    static final String EVENT_ENTER = "component_enter";

    private EventReporter() {
    }

    public static void reportShow(String component, int position, String scene, FavoriteItem feed, Map<String, Object> extra) {
        AppLog.onEventV3(EVENT_SHOW, build(component, position, scene, feed, extra));
    }

    public static void reportEnter(String component, int position, String scene, FavoriteItem feed, Map<String, Object> extra) {
        AppLog.onEventV3(EVENT_ENTER, build(component, position, scene, feed, extra));
    }

    static JSONObject build(String component, int position, String scene, FavoriteItem feed, Map<String, Object> extra) {
        JSONObject params = new JSONObject();
        try {
            params.put("component", component);
            params.put("component_position", position);
            params.put("scene", scene);
            if (feed != null) {
                params.put("group_id", feed.getGroupId());
                params.put("category_name", feed.getCategory());
            }
            if (extra != null) {
                for (Map.Entry<String, Object> entry : extra.entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException ignored) {
        }
        return params;
    }
}
