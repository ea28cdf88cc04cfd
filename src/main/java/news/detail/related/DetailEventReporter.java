/*
 * Builds and sends analytics events for one detail page. Each report method checks that an item
 * and a channel are present. It then fills an EventBuilder with the group id, a category name and
 * an entry source derived from the constructor flags, adds a source or parent group id and a root
 * id where they apply, and sends the event. go_detail, stay_page, video_play and video_over share
 * the fuller field set, and the other events use a smaller one. Two flags link the video events:
 * video_play must be reported before video_over, each fires once per cycle, and resetPlayState
 * starts a new cycle.
 */
package news.detail.related;

import android.text.TextUtils;

import com.bytedance.sdk.dp.core.DevInfo;

import app.entity.FavoriteItem;
import sdk.data.feed.core.newsitem.NewsItemUtils;
import sdk.data.feed.core.params.ApiParams;
import app.tracking.EventBuilder;

import java.util.Map;

/**
 * 详情页事件上报
 */
public class DetailEventReporter {

    // arguments
    private String channel = "";
    /**
     * The article being reported; when it is null, every boolean reporter returns false without
     * sending.
     */
    private FavoriteItem item;
    /**
     * When true, every event except enter_comment gets from_gid = fromGroupId, and getCategoryName
     * returns __related__.
     */
    private boolean fromRelated;
    private boolean fromPush;
    private long fromGroupId;
    private String logExtra;
    /**
     * Sent as root_gid only when it is positive and the item is not a news-API item.
     */
    private long rootGroupId;
    private boolean fromShare;
    /**
     * useParentGroup and parentGroupId only matter when fromRelated is false, the channel is a
     * news channel and parentGroupId > 0. In that case parentGroupId fills from_gid, and only the
     * four fuller events check this.
     */
    private boolean useParentGroup;
    private long parentGroupId;
    /**
     * Passed unchanged to every EventBuilder.create call.
     */
    private Map<String, Object> extraParams;

    // flags
    private boolean playing = false;
    /**
     * playing is set by reportVideoPlay and videoOverSent by reportVideoOver, and only
     * resetPlayState clears them.
     */
    private boolean videoOverSent = false;

    /**
     * Stores the arguments as given; item and channel are checked when a report is made, not here.
     */
    public DetailEventReporter(String channel, FavoriteItem item, boolean fromRelated, long fromGroupId,
                               boolean fromPush, String logExtra, long rootGroupId, boolean fromShare,
                               boolean useParentGroup, long parentGroupId, Map<String, Object> extraParams) {
        this.channel = channel;
        this.item = item;
        this.fromRelated = fromRelated;
        this.fromGroupId = fromGroupId;
        this.fromPush = fromPush;
        this.logExtra = logExtra;
        this.rootGroupId = rootGroupId;
        this.fromShare = fromShare;
        this.useParentGroup = useParentGroup;
        this.parentGroupId = parentGroupId;
        this.extraParams = extraParams;
    }

    /**
     * Clears both video flags so the next reportVideoPlay sends again and a following
     * reportVideoOver can send once more.
     */
    public void resetPlayState() {
        playing = false;
        videoOverSent = false;
    }

    /**
     * Sends read_pct with the percent as passed. category_name is share when fromShare is set and
     * the raw channel otherwise, because this method does not use getCategoryName and so
     * fromRelated does not change it.
     */
    public boolean reportReadPercent(int percent) {
        if (item == null || TextUtils.isEmpty(channel)) {
            return false;
        }
        EventBuilder event = EventBuilder.create(channel, "read_pct", logExtra, extraParams)
                .putLong("group_id", item.getGroupId())
                .putString("category_name", fromShare ? "share" : channel)
                .putString("enter_from", getEnterFrom())
                .putLong("percent", percent);
        if (fromRelated) {
            event.putLong("from_gid", fromGroupId);
        }
        event.send();
        return true;
    }

    /**
     * Sends stay_page with stayTime unchanged. It returns false and sends nothing when the item is
     * null or the channel is empty.
     */
    public boolean reportStayTime(long stayTime) {
        if (item == null || TextUtils.isEmpty(channel)) {
            return false;
        }
        EventBuilder event = EventBuilder.create(channel, "stay_page", logExtra, extraParams)
                .putLong("group_id", item.getGroupId())
                .putString("category_name", getCategoryName())
                .putString("enter_from", getEnterFrom())
                .putLong("stay_time", stayTime);
        // from_gid comes from fromGroupId for related entries, or from parentGroupId for a news
        // channel opened with useParentGroup and a positive parent id. In any other case it is
        // left out.
        if (fromRelated) {
            event.putLong("from_gid", fromGroupId);
        } else if (NewsItemUtils.isNewsChannel(channel) && useParentGroup && parentGroupId > 0) {
            // 记录父级 group id
            event.putLong("from_gid", parentGroupId);
        }
        // root_gid and the API parameters exclude each other: news-API items get the map from
        // ApiParams.build, and other items get root_gid when it is positive.
        if (rootGroupId > 0 && !item.isNewsApi()) {
            event.putLong("root_gid", rootGroupId);
        }
        if (item.isNewsApi()) {
            event.putAll(ApiParams.build(item.getApiKey(), item.getApiType()));
        }
        event.send();
        return true;
    }

    /**
     * Sends video_over at most once per play cycle, and only after reportVideoPlay has set
     * playing. It returns false for a repeat call or when no play was reported.
     */
    public boolean reportVideoOver(long totalTime, long duration, long current) {
        if (item == null || TextUtils.isEmpty(channel)) {
            return false;
        }
        if (!playing) {
            return false;
        }
        if (videoOverSent) {
            return false;
        }
        // The flag is set before the event is built, so a second call returns false at the check
        // above.
        videoOverSent = true;

        // With no total time, both duration and percent are sent as 0.
        if (totalTime == 0) {
            duration = 0;
        }
        // percent is current/totalTime as a truncated whole percentage, e.g. current 45000 of
        // totalTime 60000 gives 0.75 * 100 = 75.
        long percent = totalTime == 0 ? 0 : (long) (((float) current / (float) totalTime) * 100);
        // Caps percent at 100 when current runs past totalTime, e.g. 61000 of 60000 gives 101,
        // which is sent as 100.
        percent = Math.min(Float.valueOf(percent).intValue(), 100);

        EventBuilder event = EventBuilder.create(channel, "video_over", logExtra, extraParams)
                .putLong("group_id", item.getGroupId())
                .putString("category_name", getCategoryName())
                .putString("enter_from", getEnterFrom())
                .putString("position", "detail")
                .putLong("duration", duration)
                .putLong("percent", percent);
        if (fromRelated) {
            event.putLong("from_gid", fromGroupId);
        } else if (NewsItemUtils.isNewsChannel(channel) && useParentGroup && parentGroupId > 0) {
            // 记录父级 group id
            event.putLong("from_gid", parentGroupId);
        }
        if (rootGroupId > 0 && !item.isNewsApi()) {
            event.putLong("root_gid", rootGroupId);
        }
        if (item.isNewsApi()) {
            event.putAll(ApiParams.build(item.getApiKey(), item.getApiType()));
        }
        event.send();
        return true;
    }

    /**
     * Sends go_detail with the fuller field set. It has no once-only guard, so each call sends an
     * event.
     */
    public boolean reportGoDetail() {
        if (item == null || TextUtils.isEmpty(channel)) {
            return false;
        }
        EventBuilder event = EventBuilder.create(channel, "go_detail", logExtra, extraParams)
                .putLong("group_id", item.getGroupId())
                .putString("category_name", getCategoryName())
                .putString("enter_from", getEnterFrom());
        if (fromRelated) {
            event.putLong("from_gid", fromGroupId);
        } else if (NewsItemUtils.isNewsChannel(channel) && useParentGroup && parentGroupId > 0) {
            // 记录父级 group id
            event.putLong("from_gid", parentGroupId);
        }
        if (rootGroupId > 0 && !item.isNewsApi()) {
            event.putLong("root_gid", rootGroupId);
        }
        if (item.isNewsApi()) {
            event.putAll(ApiParams.build(item.getApiKey(), item.getApiType()));
        }
        event.send();
        return true;
    }

    /**
     * Related takes precedence over share, and share over the raw channel. For example, with
     * fromRelated and fromShare both true the result is __related__.
     */
    public String getCategoryName() {
        if (fromRelated) {
            return "__related__";
        }
        if (fromShare) {
            return "share";
        }
        return channel;
    }

    /**
     * Checks in a fixed order: share, push, related, news-API item, then channel. A push entry
     * that is also related gives click_push, and a plain item in channel __all__ gives
     * click_headline. The item must be non-null when this runs.
     */
    public String getEnterFrom() {
        return fromShare ? "click_share"
                : fromPush ? "click_push"
                : fromRelated ? "click_related"
                : item.isNewsApi() ? "click_news_api"
                : "__all__".equals(channel) ? "click_headline" : "click_category";
    }

    /**
     * Sends video_play only on the first call of a cycle. playing stays true, even after
     * reportVideoOver, until resetPlayState clears it.
     */
    public boolean reportVideoPlay() {
        if (item == null || TextUtils.isEmpty(channel)) {
            return false;
        }
        if (playing) {
            return false;
        }
        playing = true;

        EventBuilder event = EventBuilder.create(channel, "video_play", logExtra, extraParams)
                .putLong("group_id", item.getGroupId())
                .putString("category_name", getCategoryName())
                .putString("enter_from", getEnterFrom())
                .putString("position", "detail");
        if (fromRelated) {
            event.putLong("from_gid", fromGroupId);
        } else if (NewsItemUtils.isNewsChannel(channel) && useParentGroup && parentGroupId > 0) {
            // 记录父级 group id
            event.putLong("from_gid", parentGroupId);
        }
        if (rootGroupId > 0 && !item.isNewsApi()) {
            event.putLong("root_gid", rootGroupId);
        }
        if (item.isNewsApi()) {
            event.putAll(ApiParams.build(item.getApiKey(), item.getApiType()));
        }
        event.send();
        return true;
    }

    /**
     * Sends shortvideo_pause on every call, with no play-state check, using the smaller field set:
     * no root_gid, no parent id and no API parameters.
     */
    public boolean reportShortVideoPause() {
        if (item == null || TextUtils.isEmpty(channel)) {
            return false;
        }
        EventBuilder event = EventBuilder.create(channel, "shortvideo_pause", logExtra, extraParams)
                .putLong("group_id", item.getGroupId())
                .putString("category_name", fromShare ? "share" : channel)
                .putString("enter_from", getEnterFrom())
                .putString("position", "detail");
        if (fromRelated) {
            event.putLong("from_gid", fromGroupId);
        }
        event.send();
        return true;
    }

    /**
     * Same fields as reportShortVideoPause, under the event name shortvideo_continue.
     */
    public boolean reportShortVideoContinue() {
        if (item == null || TextUtils.isEmpty(channel)) {
            return false;
        }
        EventBuilder event = EventBuilder.create(channel, "shortvideo_continue", logExtra, extraParams)
                .putLong("group_id", item.getGroupId())
                .putString("category_name", fromShare ? "share" : channel)
                .putString("enter_from", getEnterFrom())
                .putString("position", "detail");
        if (fromRelated) {
            event.putLong("from_gid", fromGroupId);
        }
        event.send();
        return true;
    }

    /**
     * The event name follows the item's like state at the moment of the call: rt_like when isLike
     * is true, rt_unlike otherwise. position is detail for video items and empty for others, and
     * enter_from is not sent.
     */
    public boolean reportLikeClick() {
        if (item == null || TextUtils.isEmpty(channel)) {
            return false;
        }
        String key = item.isLike() ? "rt_like" : "rt_unlike";
        EventBuilder event = EventBuilder.create(channel, key, logExtra, extraParams)
                .putString("category_name", fromShare ? "share" : channel)
                .putLong("group_id", item.getGroupId())
                .putInt("group_source", item.getGroupSource())
                .putString("position", item.isVideo() ? "detail" : "");
        if (fromRelated) {
            event.putLong("from_gid", fromGroupId);
        }
        event.send();
        return true;
    }

    /**
     * Same as reportLikeClick but keyed on isFavor, sending rt_favorit or rt_unfavorit.
     */
    public boolean reportFavoriteClick() {
        if (item == null || TextUtils.isEmpty(channel)) {
            return false;
        }
        String key = item.isFavor() ? "rt_favorit" : "rt_unfavorit";
        EventBuilder event = EventBuilder.create(channel, key, logExtra, extraParams)
                .putString("category_name", fromShare ? "share" : channel)
                .putLong("group_id", item.getGroupId())
                .putInt("group_source", item.getGroupSource())
                .putString("position", item.isVideo() ? "detail" : "");
        if (fromRelated) {
            event.putLong("from_gid", fromGroupId);
        }
        event.send();
        return true;
    }

    /**
     * The comment reporters have no item or channel guard and always send, so item must be
     * non-null. utm_source carries DevInfo.sPartner, and params_for_special is fixed to open_news.
     */
    public void reportWriteCommentButton() {
        EventBuilder event = EventBuilder.create(channel, "comment_write_button", logExtra, extraParams)
                .putString("category_name", fromShare ? "share" : channel)
                .putLong("group_id", item.getGroupId())
                .putString("enter_from", getEnterFrom())
                .putString("utm_source", DevInfo.sPartner)
                .putString("params_for_special", "open_news");
        if (fromRelated) {
            event.putLong("from_gid", fromGroupId);
        }
        event.send();
    }

    /**
     * Same fields as reportWriteCommentButton, under rt_post_comment.
     */
    public void reportPostComment() {
        EventBuilder event = EventBuilder.create(channel, "rt_post_comment", logExtra, extraParams)
                .putString("category_name", fromShare ? "share" : channel)
                .putLong("group_id", item.getGroupId())
                .putString("enter_from", getEnterFrom())
                .putString("utm_source", DevInfo.sPartner)
                .putString("params_for_special", "open_news");
        if (fromRelated) {
            event.putLong("from_gid", fromGroupId);
        }
        event.send();
    }

    /**
     * Same fields as reportWriteCommentButton, under rt_delete_comment.
     */
    public void reportDeleteComment() {
        EventBuilder event = EventBuilder.create(channel, "rt_delete_comment", logExtra, extraParams)
                .putString("category_name", fromShare ? "share" : channel)
                .putLong("group_id", item.getGroupId())
                .putString("enter_from", getEnterFrom())
                .putString("utm_source", DevInfo.sPartner)
                .putString("params_for_special", "open_news");
        if (fromRelated) {
            event.putLong("from_gid", fromGroupId);
        }
        event.send();
    }

    /**
     * Sends only group_id and a fixed from_page, with no category, enter_from or from_gid, so
     * fromRelated has no effect here.
     */
    public void reportEnterComment() {
        EventBuilder.create(channel, "enter_comment", logExtra, extraParams)
                .putLong("group_id", item.getGroupId())
                .putString("from_page", "detail_tuwen_comment")
                .send();
    }
}
