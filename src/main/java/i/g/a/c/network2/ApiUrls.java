/*
 * Builds backend endpoint URLs by appending fixed paths to a base host that getBaseUrl resolves
 * afresh on every call, so a debug host set at runtime takes effect on the next URL built. The
 * base comes from DebugUtils.DebugFlags.getHost when that yields text, otherwise from
 * BackendSwitch.url applied to the default gateway host. Two methods stand apart: commentUrlFormat
 * returns a fixed format string with its own host, and withStartTime stamps an existing URL with
 * the current time.
 */
package i.g.a.c.network2;

import android.net.Uri;
import android.support.annotation.NonNull;

import app.config.BackendSwitch;
import sdk.feed.core.lib.ui.DebugUtils;

public class ApiUrls {
    public static String batchUnlikeUrl() {
        return getBaseUrl() + "/data/stream/sdk/batch_unlike/v3/";
    }

    public static String blockUrl() {
        return getBaseUrl() + "/relation/sdk/action/block/v1/";
    }

    public static String commentCreateUrl() {
        return getBaseUrl() + "/comment/sdk/create/v1/";
    }

    public static String commentDeleteUrl() {
        return getBaseUrl() + "/comment/sdk/delete/v1/";
    }

    /**
     * Not built on getBaseUrl, so a debug host never changes it; AdLoader.buildCommentUrl fills
     * the first %s with a group id and the second with an encoded partner.
     */
    @NonNull
    public static String commentUrlFormat() {
        return "http://portal.example/a%s/comment/?utm_campaign=open&utm_medium=webview&utm_source=%s";
    }

    // A debug host, when set, replaces the default host.
    @NonNull
    private static String getBaseUrl() {
        String host = DebugUtils.DebugFlags.getHost();
        // Null, which getHost returns when the reflective lookup fails, and an empty string both
        // count as no debug host.
        if (host == null || host.length() <= 0) {
            // Whatever BackendSwitch.url returns is used as is; every path below starts with a
            // slash, so a host ending in one would give a double slash.
            host = BackendSwitch.url("https://content-gateway.example");
        }
        return host;
    }

    @NonNull
    public static String itemActionUrl() {
        return getBaseUrl() + "/data/stream/item_action/v1/";
    }

    /**
     * Like the skit, nick name, user tab, favorite and feedback paths, this one ends without a
     * trailing slash, unlike most others here.
     */
    public static String likeListUrl() {
        return getBaseUrl() + "/data/stream/user/sdk/like/list/v3";
    }

    @NonNull
    public static String logUrl() {
        return getBaseUrl() + "/user/action/log/sdk/v1/";
    }

    @NonNull
    public static String refreshTipUrl() {
        return getBaseUrl() + "/article/refresh_tip/v3/";
    }

    @NonNull
    public static String relatedUrl() {
        // Returned unformatted: the two %s placeholders are left for the caller to fill with
        // String.format, after the host is already in place.
        return getBaseUrl() + "/data/stream/related/v1/%s/%s/";
    }

    public static String shortenUrl() {
        return getBaseUrl() + "/shorten/";
    }

    @NonNull
    public static String skitCategoryUrl() {
        return getBaseUrl() + "/data/video/skit/category";
    }

    @NonNull
    public static String skitDetailUrl() {
        return getBaseUrl() + "/data/video/skit/detail";
    }

    @NonNull
    public static String skitListUrl() {
        return getBaseUrl() + "/data/video/skit/list";
    }

    @NonNull
    public static String skitMgetUrl() {
        return getBaseUrl() + "/data/video/skit/mget";
    }

    @NonNull
    public static String skitRecentUrl() {
        return getBaseUrl() + "/data/video/skit/recent";
    }

    @NonNull
    public static String skitSearchUrl() {
        return getBaseUrl() + "/data/video/skit/search";
    }

    @NonNull
    public static String streamUrl() {
        return getBaseUrl() + "/data/stream/v3/";
    }

    @NonNull
    public static String userTabUrl() {
        return getBaseUrl() + "/data/stream/user/tab/v3";
    }

    @NonNull
    public static String userVideoListUrl() {
        return getBaseUrl() + "/data/stream/user/video/list/v3/";
    }

    @NonNull
    public static String videoModelUrl() {
        return getBaseUrl() + "/data/video/model/v1/";
    }

    /**
     * Appends a startTime query parameter holding System.currentTimeMillis unless the text
     * "startTime=" already appears anywhere in the URL. For example, a URL ending in "?a=1" comes
     * back ending in "&startTime=" plus the current milliseconds, while one already containing
     * "startTime=5" is returned unchanged; the check is a plain substring test, so that text in a
     * path or in another parameter's value also suppresses the append.
     */
    @NonNull
    public static String withStartTime(String url) {
        Uri parse = Uri.parse(url);
        if (!parse.toString().contains("startTime=")) {
            parse = parse.buildUpon().appendQueryParameter("startTime", String.valueOf(System.currentTimeMillis())).build();
        }
        return parse.toString();
    }

    public static String unblockUrl() {
        return getBaseUrl() + "/relation/sdk/action/unblock/v1/";
    }

    public static String followingListUrl() {
        return getBaseUrl() + "/relation/sdk/list/following/v1/";
    }

    public static String nickNameUrl() {
        return getBaseUrl() + "/data/stream/user/nick_name";
    }

    @NonNull
    public static String articleFollowUrl() {
        return getBaseUrl() + "/article/follow/v3/";
    }

    @NonNull
    public static String articleInfoUrl() {
        return getBaseUrl() + "/data/stream/article/info/v4/";
    }

    @NonNull
    public static String feedbackReportUrl() {
        return getBaseUrl() + "/feedback/report/commit";
    }

    @NonNull
    public static String followUrl() {
        return getBaseUrl() + "/relation/sdk/action/follow/v3/";
    }

    @NonNull
    public static String surveyLogUrl() {
        return getBaseUrl() + "/user/action/log/sdk_survey/v1/";
    }

    @NonNull
    public static String unfollowUrl() {
        return getBaseUrl() + "/relation/sdk/action/unfollow/v3/";
    }

    public static String getCommentFetchUrl() {
        return getBaseUrl() + "/comment/sdk/info/v1/";
    }

    public static String getCountUrl() {
        return getBaseUrl() + "/article/refresh_tip/count/v1/";
    }

    /**
     * Two user info endpoints sharing a path and differing only in version, v1 here and v2 in
     * getUserSecondaryUrl.
     */
    public static String getUserPrimaryUrl() {
        return getBaseUrl() + "/user/sdk/info/v1/";
    }

    public static String getUserSecondaryUrl() {
        return getBaseUrl() + "/user/sdk/info/v2/";
    }

    public static String diggUrl() {
        return getBaseUrl() + "/data/stream/digg/v1/";
    }

    public static String getDislikeUrl() {
        return getBaseUrl() + "/data/stream/dislike/v1/";
    }

    public static String mixUrl() {
        return getBaseUrl() + "/data/stream/mix/list/v1/";
    }

    public static String followListUrl() {
        return getBaseUrl() + "/relation/sdk/list/follow_feed/v1/";
    }

    public static String followersUrl() {
        return getBaseUrl() + "/relation/sdk/list/follower/v1/";
    }

    /**
     * Returns exactly what followingListUrl returns, so both names reach the same endpoint.
     */
    public static String followingUrl() {
        return followingListUrl();
    }

    public static String userProfileUrl() {
        return getBaseUrl() + "/user/sdk/profile/v1/";
    }

    public static String getFavoriteVideoUrl() {
        return getBaseUrl() + "/data/stream/user/sdk/favorite/list/v3";
    }

    public static String getFavoriteInvalidUrl() {
        return getBaseUrl() + "/data/stream/user/sdk/favorite/invalid/v3";
    }

    public static String getVideoDetailUrl() {
        return getBaseUrl() + "/data/stream/video/detail/v1/";
    }
}
