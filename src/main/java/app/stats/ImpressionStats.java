package app.stats;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The feed's load-to-show report: how long the first screen of a category took to show.
 */
public class ImpressionStats {

    public static void report(String category, String scene, long durationMs, Map<String, Object> extra,
                              boolean firstLoad, boolean withBanner, long bannerGroupId) {
        JSONObject params = StatsHelper.params(category, scene, extra);
        try {
            params.put("duration", durationMs);
            params.put("is_first_load", firstLoad ? 1 : 0);
            params.put("with_banner", withBanner ? 1 : 0);
            if (withBanner) {
                params.put("banner_group_id", bannerGroupId);
            }
        } catch (JSONException ignored) {
            // keys are non-null
        }
        AppLog.onEventV3("feed_show_duration", params);
    }
}
