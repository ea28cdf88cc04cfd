/*
 * Builds and sends analytics events for a video detail feed, with one public method per user
 * action or playback milestone. configure() stores the tag, source, extra parameters and feed type
 * that every later call hands to EventBuilder.create, so it must run before any report method.
 * Most methods return early on a null item, derive category_name, enter_from and list_entrance
 * through ReportUtils from the feed-type argument and a card or tab argument, add the item's ids,
 * and call send(). Apart from that configuration, the only mutable state is playStarted, which
 * pairs reportVideoPlay with reportVideoOver and is cleared by resetPlayStarted().
 */
package app.drama.detail.report;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPDramaDetailConfig;
import com.bytedance.sdk.dp.DPRole;
import com.bytedance.sdk.dp.core.DevInfo;

import app.drama.home.EpisodeCounter;
import app.tracking.EventBuilder;
import app.core.log.ReportExtras;
import app.core.settings.SdkSettings;
import app.entity.FavoriteItem;
import app.core.report.ReportUtils;

import java.util.Map;

/**
 * Business logic report of detail feed
 */
public class DetailEventReporter {

    /**
     * Passed as the source argument of every EventBuilder.create call in this class; only
     * configure() sets it.
     */
    private String source;
    /**
     * Passed as the first argument of every EventBuilder.create call, and also the prefix of the
     * settings key tag + feedType that the two playback events use to look up version_id.
     */
    private String tag;
    /**
     * Stored by reference in configure() and passed unchanged to every event builder, so every
     * event from this instance carries the same extra map.
     */
    private Map<String, Object> extraParams;
    /**
     * Compared by reportVideoPlay and reportVideoOver with "skit_only" and "skit" to rename the
     * draw category, and used as the suffix of the version_id settings key; those branches call
     * feedType.equals, so it must be non-null by then.
     */
    private String feedType;

    // video_play is reported once until resetPlayStarted() is called; video_over only after it
    private boolean playStarted = false;

    /**
     * Replaces all four shared fields at once. Each report method reads these fields when it
     * creates its event, so calls made before this one run with null configuration.
     */
    public void configure(String source, String tag, Map<String, Object> extraParams, String feedType) {
        this.source = source;
        this.tag = tag;
        this.extraParams = extraParams;
        this.feedType = feedType;
    }

    /**
     * 点赞 / 取消点赞
     *
     * @param isLike   true:点赞 false:取消点赞
     * @param data     视频数据
     * @param from     GROUP_TYPE
     * @param cardType 用于计算 category_name / enter_from / list_entrance
     */
    public void reportRtLikeToggle(boolean isLike, FavoriteItem data,
                                               int from, int tabType, int cardType) {
        // A null item sends nothing. Here cardType, not tabType, is the second argument of all
        // three ReportUtils calls, so category_name, enter_from and list_entrance follow the card
        // the item was shown in.
        if (data == null) {
            return;
        }
        // Likes and unlikes share one event body and differ only in this name: isLike true sends
        // rt_like, false sends rt_unlike.
        String eventName = isLike ? "rt_like" : "rt_unlike";
        String categoryName = ReportUtils.categoryName(from, cardType);
        String enterFrom = ReportUtils.enterFrom(data, from, cardType);
        String listEntrance = ReportUtils.listEntrance(from, cardType);
        EventBuilder.create(tag, eventName, source, extraParams)
                .putString("category_server", data.getCategoryServer())
                .putLong("group_id", data.getGroupId()).putLong("item_id", data.getItemId())
                .putInt("group_source", data.getGroupSource())
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putString("enter_from", enterFrom)
                .putString("list_entrance", listEntrance)
                .putString("scene_type", ReportUtils.sceneType(from))
                .putString("component_type", ReportUtils.componentType(from))
                .send();
    }

    /**
     * 不喜欢
     *
     * @param data 视频数据
     * @param from GROUP_TYPE
     */

    public void reportRtDislike(FavoriteItem data,
                                            int from, int tabType) {
        // Same field set as the like event, except that tabType is the second argument of the
        // three ReportUtils calls.
        if (data == null) {
            return;
        }
        String categoryName = ReportUtils.categoryName(from, tabType);
        String enterFrom = ReportUtils.enterFrom(data, from, tabType);
        String listEntrance = ReportUtils.listEntrance(from, tabType);
        EventBuilder.create(tag, "rt_dislike", source, extraParams)
                .putString("category_server", data.getCategoryServer())
                .putLong("group_id", data.getGroupId()).putLong("item_id", data.getItemId())
                .putInt("group_source", data.getGroupSource())
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putString("enter_from", enterFrom)
                .putString("list_entrance", listEntrance)
                .putString("scene_type", ReportUtils.sceneType(from))
                .putString("component_type", ReportUtils.componentType(from))
                .send();
    }

    /**
     * 账号头像
     *
     * @param data 视频数据
     * @param from GROUP_TYPE
     */
    public void reportRtClickAvatar(FavoriteItem data,
                                                int from, int tabType) {
        // A tap on the author avatar. It carries the same fields as the dislike event and differs
        // from the avatar-id event below only in its event name.
        if (data == null) {
            return;
        }
        String categoryName = ReportUtils.categoryName(from, tabType);
        String enterFrom = ReportUtils.enterFrom(data, from, tabType);
        String listEntrance = ReportUtils.listEntrance(from, tabType);

        EventBuilder.create(tag, "rt_click_avatar", source, extraParams)
                .putString("category_server", data.getCategoryServer())
                .putLong("group_id", data.getGroupId()).putLong("item_id", data.getItemId())
                .putInt("group_source", data.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", ReportUtils.sceneType(from))
                .putString("component_type", ReportUtils.componentType(from))
                .send();

    }

    /**
     * 账号ID
     *
     * @param data 视频数据
     * @param from GROUP_TYPE
     */
    public void reportRtClickAvatarId(FavoriteItem data,
                                                  int from, int tabType) {
        // A tap on the author id, with the same null guard and fields as the avatar event above.
        if (data == null) {
            return;
        }
        String categoryName = ReportUtils.categoryName(from, tabType);
        String enterFrom = ReportUtils.enterFrom(data, from, tabType);
        String listEntrance = ReportUtils.listEntrance(from, tabType);
        EventBuilder.create(tag, "rt_click_avatar_id", source, extraParams)
                .putString("category_server", data.getCategoryServer())
                .putLong("group_id", data.getGroupId()).putLong("item_id", data.getItemId())
                .putInt("group_source", data.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", ReportUtils.sceneType(from))
                .putString("component_type", ReportUtils.componentType(from))
                .send();
    }

    /**
     * 点击进入评论区
     *
     * @param data 视频数据
     * @param from GROUP_TYPE
     */
    public void reportEnterComment(FavoriteItem data, int from, int tabType) {
        // Entering the comment area. Besides the usual feed fields it adds a fixed from_page,
        // which the roll-down event below repeats, so both events can be matched to the same
        // comment page.
        if (data == null) {
            return;
        }
        String categoryName = ReportUtils.categoryName(from, tabType);
        String enterFrom = ReportUtils.enterFrom(data, from, tabType);
        String listEntrance = ReportUtils.listEntrance(from, tabType);
        // Kept as a local for the from_page field; reportCommentRollDown writes the same literal
        // inline.
        String fromPage = "detail_short_video_comment";
        EventBuilder.create(tag, "enter_comment", source, extraParams)
                .putString("category_server", data.getCategoryServer())
                .putLong("group_id", data.getGroupId()).putLong("item_id", data.getItemId())
                .putInt("group_source", data.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("from_page", fromPage)
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", ReportUtils.sceneType(from))
                .putString("component_type", ReportUtils.componentType(from))
                .send();
    }

    /**
     * 评论区下滑
     *
     * @param data 视频数据
     * @param from GROUP_TYPE
     */
    public void reportCommentRollDown(FavoriteItem data, int from, int tabType) {
        // Scrolling down inside the comment area. Its fields match enter_comment, including the
        // same from_page value.
        if (data == null) {
            return;
        }
        String categoryName = ReportUtils.categoryName(from, tabType);
        String enterFrom = ReportUtils.enterFrom(data, from, tabType);
        String listEntrance = ReportUtils.listEntrance(from, tabType);
        EventBuilder.create(tag, "comment_roll_down", source, extraParams)
                .putString("category_server", data.getCategoryServer())
                .putLong("group_id", data.getGroupId()).putLong("item_id", data.getItemId())
                .putInt("group_source", data.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("from_page", "detail_short_video_comment")
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", ReportUtils.sceneType(from))
                .putString("component_type", ReportUtils.componentType(from))
                .send();
    }

    /**
     * 点击分享按钮
     *
     * @param data 视频数据
     * @param from GROUP_TYPE
     */
    public void reportShareButtonClick(FavoriteItem data, int from, int tabType) {
        // A tap on the share button. It carries the standard feed fields and nothing
        // action-specific.
        if (data == null) {
            return;
        }
        String categoryName = ReportUtils.categoryName(from, tabType);
        String enterFrom = ReportUtils.enterFrom(data, from, tabType);
        String listEntrance = ReportUtils.listEntrance(from, tabType);
        EventBuilder.create(tag, "click_share_button", source, extraParams)
                .putString("category_server", data.getCategoryServer())
                .putLong("group_id", data.getGroupId()).putLong("item_id", data.getItemId())
                .putInt("group_source", data.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", ReportUtils.sceneType(from))
                .putString("component_type", ReportUtils.componentType(from))
                .send();
    }

    /**
     * 退出评论区
     *
     * @param data     视频数据
     * @param from     GROUP_TYPE
     * @param stayTime 评论区停留时长
     */
    public void reportCloseComment(FavoriteItem data, int from, int tabType, long stayTime) {
        // Closing the comment area. stayTime goes out unchanged as stay_time; no unit conversion
        // happens here, so callers decide the unit.
        if (data == null) {
            return;
        }
        String categoryName = ReportUtils.categoryName(from, tabType);
        String enterFrom = ReportUtils.enterFrom(data, from, tabType);
        String listEntrance = ReportUtils.listEntrance(from, tabType);
        EventBuilder.create(tag, "close_comment", source, extraParams)
                .putString("category_server", data.getCategoryServer())
                .putLong("group_id", data.getGroupId()).putLong("item_id", data.getItemId())
                .putInt("group_source", data.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", ReportUtils.sceneType(from))
                .putString("component_type", ReportUtils.componentType(from))
                .putLong("stay_time", stayTime)
                .send();
    }

    /**
     * 点击写评论按钮
     *
     * @param data 视频数据
     * @param from GROUP_TYPE
     */
    public void reportCommentWriteButton(FavoriteItem data, int from, int tabType) {
        // data must be non-null here, because its getters run without a guard. Besides the feed
        // fields this adds utm_source from DevInfo.sPartner, and it omits category_server,
        // scene_type and component_type, which most feed events send.
        String categoryName = ReportUtils.categoryName(from, tabType);
        String listEntrance = ReportUtils.listEntrance(from, tabType);
        String enterFrom = ReportUtils.enterFrom(data, from, tabType);
        EventBuilder.create(tag, "comment_write_button", source, extraParams)
                .putString("category_name", categoryName)
                .putString("list_entrance", listEntrance)
                .putLong("item_id", data.getItemId())
                .putInt("group_source", data.getGroupSource())
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putLong("group_id", data.getGroupId())
                .putString("utm_source", DevInfo.sPartner)
                .putString("enter_from", enterFrom)
                .send();
    }

    /**
     * 发表评论
     *
     * @param data 视频数据
     * @param from GROUP_TYPE
     */

    public void reportRtPostComment(FavoriteItem data, int from, int tabType) {
        // Same field set and non-null requirement as the write-button event, under the
        // rt_post_comment name.
        String categoryName = ReportUtils.categoryName(from, tabType);
        String listEntrance = ReportUtils.listEntrance(from, tabType);
        String enterFrom = ReportUtils.enterFrom(data, from, tabType);
        EventBuilder.create(tag, "rt_post_comment", source, extraParams)
                .putString("category_name", categoryName)
                .putString("list_entrance", listEntrance)
                .putLong("item_id", data.getItemId())
                .putInt("group_source", data.getGroupSource())
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putLong("group_id", data.getGroupId())
                .putString("utm_source", DevInfo.sPartner)
                .putString("enter_from", enterFrom)
                .send();
    }

    /**
     * 删除评论
     *
     * @param data 视频数据
     * @param from GROUP_TYPE
     */

    public void reportRtDeleteComment(FavoriteItem data, int from, int tabType) {
        // Same field set and non-null requirement as the write-button event, under the
        // rt_delete_comment name.
        String categoryName = ReportUtils.categoryName(from, tabType);
        String listEntrance = ReportUtils.listEntrance(from, tabType);
        String enterFrom = ReportUtils.enterFrom(data, from, tabType);
        EventBuilder.create(tag, "rt_delete_comment", source, extraParams)
                .putString("category_name", categoryName)
                .putString("list_entrance", listEntrance)
                .putLong("item_id", data.getItemId())
                .putInt("group_source", data.getGroupSource())
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putLong("group_id", data.getGroupId())
                .putString("utm_source", DevInfo.sPartner)
                .putString("enter_from", enterFrom)
                .send();
    }

    /**
     * 重置
     */

    public void resetPlayStarted() {
        // After this, the next reportVideoPlay sends again, and reportVideoOver returns false
        // until that play event goes out. Each play/over cycle therefore starts after a reset.
        this.playStarted = false;
    }

    /**
     * 列表刷新pull
     *
     * @param tabType 频道type
     */
    public void reportCategoryRefreshPull(int tabType) {
        // No item is involved, so only list-level fields are sent and there is no enter_from.
        // tabType is the first ReportUtils argument and 0 the second.
        String categoryName = ReportUtils.categoryName(tabType, 0);
        String listEntrance = ReportUtils.listEntrance(tabType, 0);
        EventBuilder.create(tag, "category_refresh_pull", source, extraParams)
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", ReportUtils.sceneType(tabType))
                .putString("component_type", ReportUtils.componentType(tabType))
                .send();
    }


    /**
     * 列表页留存时长
     *
     * @param tabType     频道type
     * @param duration    事件传参，统计value
     * @param favoriteItem 对象
     */
    public void reportStayCategory(int tabType, long duration, FavoriteItem favoriteItem) {
        // duration goes out unchanged as stay_time. The item is used only to derive enter_from,
        // with tabType and 0 as the list arguments, as in the refresh event.
        String categoryName = ReportUtils.categoryName(tabType, 0);
        String enterFrom = ReportUtils.enterFrom(favoriteItem, tabType, 0);
        String listEntrance = ReportUtils.listEntrance(tabType, 0);
        EventBuilder.create(tag, "stay_category", source, extraParams)
                .putString("category_name", categoryName)
                .putString("enter_from", enterFrom)
                .putLong("stay_time", duration)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", ReportUtils.sceneType(tabType))
                .putString("component_type", ReportUtils.componentType(tabType))
                .send();
    }

    /**
     * 点击底部作者栏
     *
     * @param from        feed列表类型
     * @param favoriteItem 对象
     */
    public void reportBottomProfileBarClick(int from, FavoriteItem favoriteItem, int cardType) {
        // Both the item and its author must be present, because author_id is read through
        // getAuthor(); if either is null, nothing is sent. Unlike most feed events, no scene_type
        // or component_type is added.
        if (favoriteItem == null || favoriteItem.getAuthor() == null) {
            return;
        }
        String categoryName = ReportUtils.categoryName(from, cardType);
        String enterFrom = ReportUtils.enterFrom(favoriteItem, from, cardType);
        String listEntrance = ReportUtils.listEntrance(from, cardType);
        EventBuilder.create(tag, "click_bottom_profile_bar", source, extraParams)
                .putString("category_server", favoriteItem.getCategoryServer())
                .putLong("group_id", favoriteItem.getGroupId())
                .putLong("item_id", favoriteItem.getItemId())
                .putInt("group_source", favoriteItem.getGroupSource())
                .putString("author_id", favoriteItem.getAuthor().getUserId())
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("enter_from", enterFrom)
                .send();
    }

    /**
     * 频道到达列表尽头
     *
     * @param from       feed列表类型
     * @param enterType  为空时不上报
     * @param favoriteItem 对象
     */
    public void reportTabToEnd(int from, String enterType, FavoriteItem favoriteItem) {
        // TextUtils.isEmpty is true for null and for a zero-length string, so in both cases
        // nothing is reported.
        if (TextUtils.isEmpty(enterType)) {
            return;
        }
        String categoryName = ReportUtils.categoryName(from, 0);
        String enterFrom = ReportUtils.enterFrom(favoriteItem, from, 0);
        String listEntrance = ReportUtils.listEntrance(from, 0);
        EventBuilder.create(tag, "tab_to_end", source, extraParams)
                .putString("category_name", categoryName)
                .putString("enter_from", enterFrom)
                .putString("enter_type", enterType)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", ReportUtils.sceneType(from))
                .putString("component_type", ReportUtils.componentType(from))
                .send();
    }

    /**
     * 铃声视频展示
     */
    public void reportRingtoneVideoShow(FavoriteItem data) {
        // Ringtone events send only the four item identity fields, with no category, entrance or
        // position fields.
        if (data == null) {
            return;
        }
        EventBuilder.create(tag, "ringtone_video_show", source, extraParams)
                .putString("category_server", data.getCategoryServer())
                .putLong("group_id", data.getGroupId())
                .putLong("item_id", data.getItemId())
                .putInt("group_source", data.getGroupSource())
                .send();
    }

    /**
     * 点击进度条
     */
    public void reportProgressBarClick(FavoriteItem data, int tabType, long startTime, long endTime) {
        // start_time and end_time go out exactly as given. This event adds utm_source and a fixed
        // params_for_special value, and it has no scene_type or component_type.
        if (data == null) {
            return;
        }
        String categoryName = ReportUtils.categoryName(tabType, 0);
        String enterFrom = ReportUtils.enterFrom(data, tabType, 0);
        String listEntrance = ReportUtils.listEntrance(tabType, 0);
        EventBuilder.create(tag, "click_progress_bar", source, extraParams)
                .putLong("group_id", data.getGroupId())
                .putLong("item_id", data.getItemId())
                .putInt("group_source", data.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putLong("start_time", startTime)
                .putLong("end_time", endTime)
                .putString("utm_source", DevInfo.sPartner)
                .putString("params_for_special", "open_news")
                .send();
    }

    /**
     * 预加载数据被删除，删除数量为0时不上报
     *
     * @param refreshId     刷新id
     * @param preLoadCount  预加载数量
     * @param preDeleteCount 删除的预加载数量
     */
    public void reportPrestrainDelete(String refreshId, int preLoadCount, int preDeleteCount) {
        // Zero or negative delete counts send nothing. For example, preDeleteCount 0 returns here,
        // while preDeleteCount 3 with preLoadCount 10 sends pre_cnt 10 and pre_delete_cnt 3
        // together with refreshId.
        if (preDeleteCount <= 0) {
            return;
        }
        EventBuilder.create(tag, "prestrain_delete", source, extraParams)
                .putString("refresh_id", refreshId)
                .putInt("pre_cnt", preLoadCount)
                .putInt("pre_delete_cnt", preDeleteCount)
                .send();
    }

    /**
     * 视频开始播放，未重置前只上报一次
     *
     * @return 是否上报
     */
    public boolean reportVideoPlay(FavoriteItem data, int from, int tabType, int videoType, int cardType,
                                   String eventSource, String eventPage, long rootId,
                                   DPRole role, boolean isQuiz, boolean isUnionSurvey,
                                   @Nullable DPDrama episode, @Nullable DPDramaDetailConfig skitConfig) {
        // A null item returns false without touching playStarted, so a later call with a real item
        // can still report.
        if (data == null) {
            return false;
        }
        // Once a play event has gone out, every further call returns false until
        // resetPlayStarted() clears the flag.
        if (playStarted) {
            return false;
        }
        // The flag is set before the event is built, so a second call made while this one is still
        // running returns false as well.
        playStarted = true;
        String eventName = "video_play";
        String categoryName = ReportUtils.categoryName(from, cardType);
        // enter_from here also depends on the role, through enterFromWithRole, unlike the
        // non-playback events, which call enterFrom.
        String enterFrom = ReportUtils.enterFromWithRole(data, from, cardType, role);
        String listEntrance = ReportUtils.listEntrance(from, cardType);
        // && binds tighter than ||, so any role other than DPRole.NONE selects the draw event;
        // otherwise both bracketed groups must hold. Example: role NONE, from 15, videoType 0 and
        // a short video gives true && (false || false) = false, so the name stays video_play. The
        // same item when it is not a short video gives true && true, so video_play_draw.
        if (role != DPRole.NONE || (from == 0 || from == 15 || videoType != 0) && (!data.isShortVideo() || videoType != 0)) {
            eventName = "video_play_draw";
        }
        // Only this category name is renamed, according to feed type: "skit_only" gives
        // skit_mixed_feed, "skit" gives mixed_feed, and any other non-null feedType leaves it
        // unchanged. categoryName must be non-null for this equals call.
        if (categoryName.equals("hotsoon_video_detail_draw")) {
            if (feedType.equals("skit_only")) {
                categoryName = "skit_mixed_feed";
            } else if (feedType.equals("skit")) {
                categoryName = "mixed_feed";
            }
        }
        // is_quiz comes from the item, while quiz_mode below comes from the isQuiz argument, so
        // both can be sent with different values. eventSource is sent as video_play_type.
        EventBuilder builder = EventBuilder.create(tag, eventName, source, extraParams)
                .putString("category_server", data.getCategoryServer())
                .putLong("group_id", data.getGroupId())
                .putLong("item_id", data.getItemId())
                .putInt("group_source", data.getGroupSource())
                .putString("category_name", categoryName)
                .putString("enter_from", enterFrom)
                .putInt("is_quiz", data.isQuiz() ? 1 : 0)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", ReportUtils.sceneType(from))
                .putString("component_type", ReportUtils.componentType(from))
                .putString("version_id", SdkSettings.getInstance().getVersionId(tag + feedType))
                .putString("video_play_type", eventSource);
        // The three album fields are added only when the item has an album, and all of them are
        // read from that album object.
        if (data.hasAlbum()) {
            builder.putString("album_title", data.getAlbum().getTitle());
            builder.putLong("compilation_id", data.getAlbum().getMixId());
            builder.putInt("compilation_rank", data.getAlbum().getCurrentIndex());
        }
        // Both flags are sent as 1 for true and 0 for false.
        builder.putInt("quiz_mode", isQuiz ? 1 : 0);
        builder.putInt("union_survey", isUnionSurvey ? 1 : 0);
        // is_in_album is always sent. It is 1, together with previous_page_position derived from
        // tabType, when enter_from is click_compilation, and 0 otherwise. The literal comes first
        // in equals, so a null enterFrom takes the else branch.
        if ("click_compilation".equals(enterFrom)) {
            builder.putString("previous_page_position", ReportUtils.previousPagePosition(tabType));
            builder.putInt("is_in_album", 1);
        } else {
            builder.putInt("is_in_album", 0);
        }
        // Sent only for a non-root item with a positive rootId. For example, rootId 0 leaves both
        // fields out, while rootId 42 on a non-root item sends root_id "42" and the impression
        // count, both as strings.
        if (!data.isRootGroup() && rootId > 0) {
            builder.putString("root_id", String.valueOf(rootId));
            builder.putString("impr_count_from_root_gid", String.valueOf(data.getImprCount()));
        }
        // When the item carries log data, the map built from its log extra and log pb is merged
        // into the event after the fixed fields.
        if (data.hasLog()) {
            builder.putAll(ReportExtras.build(data.getLogExtra(), data.getLogPb()));
        }

        // The playlet fields need both the episode and its config; if either is null, none of them
        // are added.
        if (episode != null && skitConfig != null) {
            String interface_type = "";
            if ("common".equals(skitConfig.mode)) {
                interface_type = "sdk";
            } else {
                interface_type = "api";
            }
            // N_episode and M_episode are both counted for the same episode, the first against the
            // config's free set and the second against its lock set.
            builder.putString("mode", "playlet")
                    .putLong("skit_id", episode.id)
                    .putInt("N_episode", EpisodeCounter.count(episode, skitConfig.freeSet))
                    .putInt("M_episode", EpisodeCounter.count(episode, skitConfig.lockSet))
                    .putString("interface_type", interface_type);
        }
        builder.send();
        // true is returned only on this path, after send(). Every early exit above returns false.
        return true;
    }

    /**
     * 视频播放结束，只在已上报开始播放后上报
     *
     * @return 是否上报
     */
    public boolean reportVideoOver(FavoriteItem data, int from, int tabType, int videoType, long watchDuration,
                                   int percent, int cardType, String eventSource, String playStartType, long rootId,
                                   DPRole role, boolean isQuiz, boolean isUnionSurvey,
                                   @Nullable DPDrama episode, @Nullable DPDramaDetailConfig skitConfig) {
        // A null item returns false and leaves playStarted as it is.
        if (data == null) {
            return false;
        }
        // Sends only after a video_play has gone out. The flag is not cleared here, so several
        // over events can follow one play until resetPlayStarted() runs.
        if (!playStarted) {
            return false;
        }
        // As in reportVideoPlay, category, enter_from and list_entrance are derived from from and
        // cardType.
        String categoryName = ReportUtils.categoryName(from, cardType);
        String enterFrom = ReportUtils.enterFromWithRole(data, from, cardType, role);
        String listEntrance = ReportUtils.listEntrance(from, cardType);
        String eventName = "video_over";
        // This uses the same condition as reportVideoPlay, so for equal arguments the play and
        // over events are both draw or both plain.
        if (role != DPRole.NONE || (from == 0 || from == 15 || videoType != 0) && (!data.isShortVideo() || videoType != 0)) {
            eventName = "video_over_draw";
        }
        // 混排特殊处理
        if (categoryName.equals("hotsoon_video_detail_draw")) {
            // Same renaming as in reportVideoPlay, which again needs a non-null feedType.
            if (feedType.equals("skit_only")) {
                categoryName = "skit_mixed_feed";
            } else if (feedType.equals("skit")) {
                categoryName = "mixed_feed";
            }
        }
        // This builder adds what the play event lacks: duration and percent as given, with percent
        // widened to long, and cache_play_reason from playStartType.
        EventBuilder builder = EventBuilder.create(tag, eventName, source, extraParams)
                .putString("category_server", data.getCategoryServer())
                .putLong("group_id", data.getGroupId())
                .putLong("item_id", data.getItemId())
                .putInt("group_source", data.getGroupSource())
                .putString("category_name", categoryName)
                .putString("enter_from", enterFrom)
                .putString("position", "detail")
                .putInt("is_quiz", data.isQuiz() ? 1 : 0)
                .putLong("duration", watchDuration)
                .putLong("percent", percent)
                .putString("list_entrance", listEntrance)
                .putString("scene_type", ReportUtils.sceneType(from))
                .putString("version_id", SdkSettings.getInstance().getVersionId(tag + feedType))
                .putString("component_type", ReportUtils.componentType(from))
                .putString("video_play_type", eventSource)
                .putString("cache_play_reason", playStartType);
        if (data.hasAlbum()) {
            builder.putString("album_title", data.getAlbum().getTitle());
            builder.putLong("compilation_id", data.getAlbum().getMixId());
            builder.putInt("compilation_rank", data.getAlbum().getCurrentIndex());
        }

        // is_in_album is decided exactly as in reportVideoPlay: 1 plus previous_page_position only
        // for click_compilation, 0 otherwise.
        if ("click_compilation".equals(enterFrom)) {
            builder.putString("previous_page_position", ReportUtils.previousPagePosition(tabType));
            builder.putInt("is_in_album", 1);
        } else {
            builder.putInt("is_in_album", 0);
        }
        builder.putInt("quiz_mode", isQuiz ? 1 : 0);
        builder.putInt("union_survey", isUnionSurvey ? 1 : 0);

        // root_id and the impression count follow the same rule as in reportVideoPlay: a non-root
        // item and rootId above 0.
        if (!data.isRootGroup() && rootId > 0) {
            builder.putString("root_id", String.valueOf(rootId));
            builder.putString("impr_count_from_root_gid", String.valueOf(data.getImprCount()));
        }
        if (data.hasLog()) {
            builder.putAll(ReportExtras.build(data.getLogExtra(), data.getLogPb()));
        }

        // Same playlet block as in reportVideoPlay: mode "common" maps to sdk, and any other mode,
        // including null, maps to api.
        if (episode != null && skitConfig != null) {
            String interface_type = "";
            if ("common".equals(skitConfig.mode)) {
                interface_type = "sdk";
            } else {
                interface_type = "api";
            }
            builder.putString("mode", "playlet")
                    .putLong("skit_id", episode.id)
                    .putInt("N_episode", EpisodeCounter.count(episode, skitConfig.freeSet))
                    .putInt("M_episode", EpisodeCounter.count(episode, skitConfig.lockSet))
                    .putString("interface_type", interface_type);
        }
        builder.send();
        // Reached only when an item is given and a play event preceded this call.
        return true;
    }

    /**
     * 答题结果
     *
     * @param isRight  true:答对 false:答错
     * @param duration 时长
     * @return 是否上报
     */
    public boolean reportQuizResult(FavoriteItem data, int from, int tabType, boolean isRight, long duration) {
        // A null item returns false. Otherwise the method always sends and returns true, and
        // playStarted is neither read nor changed.
        if (data == null) {
            return false;
        }
        String categoryName = ReportUtils.categoryName(from, tabType);
        String enterFrom = ReportUtils.enterFrom(data, from, tabType);
        String listEntrance = ReportUtils.listEntrance(from, tabType);
        // isRight becomes the result string right or wrong. duration goes out unchanged.
        EventBuilder.create(tag, "quiz_result", source, extraParams)
                .putString("category_server", data.getCategoryServer())
                .putLong("group_id", data.getGroupId())
                .putLong("item_id", data.getItemId())
                .putInt("group_source", data.getGroupSource())
                .putString("category_name", categoryName)
                .putString("result", isRight ? "right" : "wrong")
                .putString("enter_from", enterFrom)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", ReportUtils.sceneType(from))
                .putString("component_type", ReportUtils.componentType(from))
                .putLong("duration", duration)
                .send();
        return true;
    }

    /**
     * 小视频暂停
     *
     * @param data 视频数据
     * @param from 频道
     * @return 是否上报
     */
    public boolean reportShortVideoPause(FavoriteItem data, int from, int tabType) {
        // A pause report; the boolean result is false only for a null item.
        if (data == null) {
            return false;
        }
        String categoryName = ReportUtils.categoryName(from, tabType);
        String enterFrom = ReportUtils.enterFrom(data, from, tabType);
        String listEntrance = ReportUtils.listEntrance(from, tabType);
        // This carries the standard feed fields, with tabType as the second ReportUtils argument.
        EventBuilder.create(tag, "shortvideo_pause", source, extraParams)
                .putString("category_server", data.getCategoryServer())
                .putLong("group_id", data.getGroupId())
                .putLong("item_id", data.getItemId())
                .putInt("group_source", data.getGroupSource())
                .putString("category_name", categoryName)
                .putString("enter_from", enterFrom)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", ReportUtils.sceneType(from))
                .putString("component_type", ReportUtils.componentType(from))
                .send();
        return true;
    }

    /**
     * 小视频暂停后继续播放
     *
     * @param data 视频数据
     * @param from 频道
     * @return 是否上报
     */
    public boolean reportShortVideoContinue(FavoriteItem data, int from, int tabType) {
        // The continue event mirrors the pause event field for field, so the two can be paired per
        // item.
        if (data == null) {
            return false;
        }
        String categoryName = ReportUtils.categoryName(from, tabType);
        String enterFrom = ReportUtils.enterFrom(data, from, tabType);
        String listEntrance = ReportUtils.listEntrance(from, tabType);
        // Only the event name differs from shortvideo_pause.
        EventBuilder.create(tag, "shortvideo_continue", source, extraParams)
                .putString("category_server", data.getCategoryServer())
                .putLong("group_id", data.getGroupId())
                .putLong("item_id", data.getItemId())
                .putInt("group_source", data.getGroupSource())
                .putString("category_name", categoryName)
                .putString("enter_from", enterFrom)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", ReportUtils.sceneType(from))
                .putString("component_type", ReportUtils.componentType(from))
                .send();
        return true;
    }

    /**
     * 自定义事件
     */
    public void reportCustomEvent(String eventName, FavoriteItem data, int from, int tabType) {
        // The caller supplies the event name. This sends the same fields as the share and avatar
        // events, and a null item sends nothing.
        if (data == null) {
            return;
        }
        String categoryName = ReportUtils.categoryName(from, tabType);
        String enterFrom = ReportUtils.enterFrom(data, from, tabType);
        String listEntrance = ReportUtils.listEntrance(from, tabType);
        EventBuilder.create(tag, eventName, source, extraParams)
                .putString("category_server", data.getCategoryServer())
                .putLong("group_id", data.getGroupId())
                .putLong("item_id", data.getItemId())
                .putInt("group_source", data.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", ReportUtils.sceneType(from))
                .putString("component_type", ReportUtils.componentType(from))
                .send();

    }

    /**
     * 进入频道
     *
     * @param from       feed列表类型
     * @param enterType  为空时不上报
     * @param favoriteItem 对象
     */
    public void reportEnterCategory(int from, String enterType, FavoriteItem favoriteItem) {
        // As in reportTabToEnd, a null or zero-length enterType skips the report. The list fields
        // are derived from from with 0 as the second argument.
        if (TextUtils.isEmpty(enterType)) {
            return;
        }
        String categoryName = ReportUtils.categoryName(from, 0);
        String enterFrom = ReportUtils.enterFrom(favoriteItem, from, 0);
        String listEntrance = ReportUtils.listEntrance(from, 0);
        EventBuilder.create(tag, "enter_category", source, extraParams)
                .putString("category_name", categoryName)
                .putString("enter_from", enterFrom)
                .putString("enter_type", enterType)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", ReportUtils.sceneType(from))
                .putString("component_type", ReportUtils.componentType(from))
                .send();
    }

    /**
     * 点击铃声标签
     */
    public void reportRingtoneLabelClick(FavoriteItem data) {
        // Identity fields only, like the other ringtone events; the event name is the literal
        // written here.
        if (data == null) {
            return;
        }
        EventBuilder.create(tag, "ringtong_label_click", source, extraParams)
                .putString("category_server", data.getCategoryServer())
                .putLong("group_id", data.getGroupId())
                .putLong("item_id", data.getItemId())
                .putInt("group_source", data.getGroupSource())
                .send();
    }

    /**
     * 点击铃声按钮
     */
    public void reportRingtoneButtonClick(FavoriteItem data) {
        // Identity fields only; the button event differs from the label and icon events only in
        // its name.
        if (data == null) {
            return;
        }
        EventBuilder.create(tag, "ringtone_button_click", source, extraParams)
                .putString("category_server", data.getCategoryServer())
                .putLong("group_id", data.getGroupId())
                .putLong("item_id", data.getItemId())
                .putInt("group_source", data.getGroupSource())
                .send();
    }

    /**
     * 点击铃声图标
     */
    public void reportRingtoneIconClick(FavoriteItem data) {
        // Identity fields only, under its own event name.
        if (data == null) {
            return;
        }
        EventBuilder.create(tag, "ringtone_icon_click", source, extraParams)
                .putString("category_server", data.getCategoryServer())
                .putLong("group_id", data.getGroupId())
                .putLong("item_id", data.getItemId())
                .putInt("group_source", data.getGroupSource())
                .send();
    }

    /**
     * 铃声页点击用户名
     */
    public void reportRingtoneUsernameClick(FavoriteItem data) {
        // Identity fields only; a null item sends nothing.
        if (data == null) {
            return;
        }
        EventBuilder.create(tag, "ringtonge_username_click", source, extraParams)
                .putString("category_server", data.getCategoryServer())
                .putLong("group_id", data.getGroupId())
                .putLong("item_id", data.getItemId())
                .putInt("group_source", data.getGroupSource())
                .send();
    }

}
