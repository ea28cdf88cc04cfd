package app.core.report;

import com.bytedance.sdk.dp.DPRole;

import app.entity.FavoriteItem;

import java.util.Locale;

/**
 * The place fields of the detail page's events, worked out from where the page was opened
 * ({@code from}: 0 the draw feed, 15 the drama draw feed, any other value a feed list of that
 * type) and the card the video came from ({@code cardType}: 0 none, 1 a card in a feed, 2 a
 * compilation).
 */
public final class ReportUtils {
    public static final int FROM_DRAW = 0;
    public static final int FROM_DRAMA_DRAW = 15;
    public static final int CARD_FEED = 1;
    public static final int CARD_COMPILATION = 2;

    private ReportUtils() {
    }

    private static boolean isDraw(int from) {
        return from == FROM_DRAW || from == FROM_DRAMA_DRAW;
    }

    public static String categoryName(int from, int cardType) {
        if (isDraw(from)) {
            return "hotsoon_video_detail_draw";
        }
        return cardType == CARD_FEED ? "hotsoon_video_card" : "hotsoon_video";
    }

    public static String enterFrom(FavoriteItem item, int from, int cardType) {
        if (cardType == CARD_COMPILATION && item != null && item.hasAlbum()) {
            return "click_compilation";
        }
        return isDraw(from) ? "click_draw" : "click_category";
    }

    /** As {@link #enterFrom}, except that a page opened in a user's or host's role says so. */
    public static String enterFromWithRole(FavoriteItem item, int from, int cardType, DPRole role) {
        if (role == null || role == DPRole.NONE) {
            return enterFrom(item, from, cardType);
        }
        return "click_" + role.name().toLowerCase(Locale.ROOT);
    }

    public static String listEntrance(int from, int cardType) {
        if (cardType == CARD_COMPILATION) {
            return "compilation";
        }
        return isDraw(from) ? "draw" : "feed";
    }

    public static String sceneType(int from) {
        return from == FROM_DRAMA_DRAW ? "playlet" : isDraw(from) ? "draw" : "feed";
    }

    public static String componentType(int from) {
        return isDraw(from) ? "detail_draw" : "detail_feed";
    }

    /** The position of the page the compilation was opened from. */
    public static String previousPagePosition(int tabType) {
        return tabType == 0 ? "detail" : "list";
    }
}
