/*
 * Sends user profile analytics events through EventBuilder: a client-show event for drama history
 * items, one for favorite items, and an enter-page event. Scene names come from ScenePolicy, with
 * a fixed fallback so that every event carries a category. The two show events also write an info
 * log line with the item id and both durations.
 */
package ui.favorite;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPDramaDetailConfig;
import com.bytedance.sdk.dp.DPWidgetUserProfileParam;

import app.entity.Drama;
import app.entity.FavoriteItem;
import app.scene.ScenePolicy;
import app.tracking.EventBuilder;
import app.util2.Logger2;

import java.util.Map;

public class UserProfileEventLog {

    /**
     * Returns the scene name for param.mScene, or "hotsoon_video_detail_draw" when the policy
     * gives null or empty, so the result is never empty.
     */
    private static String getSceneName(DPWidgetUserProfileParam param) {
        String sceneName = ScenePolicy.getSceneName(param.mScene);
        return TextUtils.isEmpty(sceneName) ? "hotsoon_video_detail_draw" : sceneName;
    }

    public static void logDramaHistoryShow(DPWidgetUserProfileParam param,
                                           Drama drama,
                                           long duration,
                                           long maxDuration,
                                           Map<String, Object> extraMap) {
        DPDramaDetailConfig config = param.mDramaDetailConfig;
        // interface_type is "sdk" only when the detail mode equals "common", and "api" for any
        // other mode. param.mDramaDetailConfig and its mode must be non-null here.
        String interfaceType = config.mode.equals("common") ? "sdk" : "api";

        // The event carries the drama's request id and id, the free and locked episode counts from
        // the detail config, and both durations.
        EventBuilder.create("my_history", "client_show", null, null)
                .putString("category_name", "my_history")
                .putString("position", "detail")
                .putString("req_id", drama.requestId)
                .putString("mode", "playlet")
                .putLong("skit_id", drama.id)
                .putInt("N_episode", config.freeSet)
                .putInt("M_episode", config.lockSet)
                .putLong("duration", duration)
                .putLong("max_duration", maxDuration)
                .putString("interface_type", interfaceType)
                .send();
        Logger2.info("drama history client show skitId = " + drama.id + ", duration = " + duration + ", maxDuration = " + maxDuration);
    }

    public static void logFavoriteShow(DPWidgetUserProfileParam param,
                                       FavoriteItem item,
                                       long duration,
                                       long maxDuration,
                                       Map<String, Object> extraMap) {
        final String category = getSceneName(param);
        // Sends only for a non-null item whose group id is not -1. Otherwise it logs a warning and
        // sends nothing.
        if (!TextUtils.isEmpty(category) && item != null && item.getGroupId() != -1) {
            EventBuilder.create(getSceneName(param), "client_show", param.mScene, extraMap)
                    .putString("enter_from", "click_my_like")
                    .putString("category_name", category)
                    .putString("scene_type", "block")
                    .putString("category_name", "my_like")
                    .putLong("group_id", item.getGroupId())
                    .putString("category_server", item.getCategoryServer())
                    .putLong("item_id", item.getItemId())
                    .putInt("group_source", item.getGroupSource())
                    .putLong("duration", duration)
                    .putLong("max_duration", maxDuration)
                    .send();
            Logger2.info("favorite client show groupId = " + item.getGroupId() + ", duration = " + duration + ", maxDuration = " + maxDuration);
        } else {
            Logger2.warn("EventLog", "favorite client show category or groupId exception");
        }
    }

    public static void logEnterPage(DPWidgetUserProfileParam param,
                                    boolean isMine,
                                    String pageName,
                                    Map<String, Object> extraMap) {
        // A true isMine selects click_more_mine, and every other call is tagged click_others.
        String enterType = isMine ? "click_more_mine" : "click_others";
        EventBuilder.create(getSceneName(param), "enter_page", param.mScene, extraMap)
                .putString("enter_type", enterType)
                .putString("page_name", pageName)
                .send();
    }
}
