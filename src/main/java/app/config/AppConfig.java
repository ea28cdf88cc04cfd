package app.config;

import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.settings.DPGlobalSettings;

/**
 * The content SDK's app-level settings for the news screens: ids, the list and detail page style
 * (colours as "#RRGGBB", sizes in sp), which actions the pages offer, and the ad timing of the
 * news feed. Each getter gives the SDK's default.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return DevInfo.sAppId;
    }

    public String getSiteId() {
        return DPGlobalSettings.getInstance().getSiteId();
    }

    /** The id of the analytics log session, for ad reports. */
    public String getLogId() {
        return DevInfo.sPartner + "_" + DevInfo.sAppId;
    }

    /** The ad terms-of-service tag sent with banner ad reports. */
    public String getTtos() {
        return "1";
    }

    /** The draw-video ad code ids for native video pages. */
    public String getAdCodeId() {
        return "";
    }

    public String getNativeAdCodeId() {
        return "";
    }

    /** 0 plain news list, 1 recommendation list. */
    public int getNewsType() {
        return 0;
    }

    /** 0 personal recommendation off ("首页" tab), 1 on ("推荐" tab). */
    public int getPersonalRec() {
        return 1;
    }

    public String getNewsTabSelectedColor() {
        return "#F04142";
    }

    public String getNewsTabIndicatorColor() {
        return "#F04142";
    }

    public String getToastTextColor() {
        return "#2A90D7";
    }

    public String getToastBgColor() {
        return "#E9F4FB";
    }

    public String getErrorTextColor() {
        return "#F04142";
    }

    public String getErrorBgColor() {
        return "#FDECEC";
    }

    public String getTitleColor() {
        return "#222222";
    }

    public float getTitleSize() {
        return 17;
    }

    public String getSourceColor() {
        return "#999999";
    }

    public float getSourceSize() {
        return 12;
    }

    public String getCommentColor() {
        return "#999999";
    }

    public float getCommentSize() {
        return 12;
    }

    public String getStickColor() {
        return "#F04142";
    }

    /** Corner radius of news video covers, in dp. */
    public int getCornerRadius() {
        return 4;
    }

    /** 0 no dislike button on list items, 1 with it. */
    public int getDislikeMode() {
        return 1;
    }

    public boolean isNewsFilterEnabled() {
        return true;
    }

    public boolean isStickViewEnabled() {
        return true;
    }

    /** Whether news video covers show whole (center-inside) on a plain background instead of cropped. */
    public boolean isImageCenterInside() {
        return false;
    }

    /** The background behind center-inside covers. */
    public String getImageBgColor() {
        return "#FF000000";
    }

    /** The article page's colours, handed to its web page. */
    public String getBgColor() {
        return "#FFFFFF";
    }

    public String getFontColor() {
        return "#222222";
    }

    public boolean isLikeEnabled() {
        return true;
    }

    public boolean isFavorEnabled() {
        return true;
    }

    public boolean isShareEnabled() {
        return true;
    }

    public boolean isCommentEnabled() {
        return true;
    }

    /** The detail pages' bottom bar without the comment input and texts. */
    public boolean isBottomCompact() {
        return false;
    }

    /** Ads stay on detail pages even when the host asks to hide them. */
    public boolean isAdForced() {
        return false;
    }

    public boolean isShowAdWithBanner() {
        return false;
    }

    /** Report how long the article page took to render. */
    public boolean isRenderStatEnabled() {
        return true;
    }

    /** Related news shown under an article at most. */
    public int getRelatedMaxShow() {
        return 5;
    }

    /** Per cent chance that an interstitial ad wakes when the insert timer fires. */
    public int getInteractionAwake() {
        return 100;
    }

    public boolean isInteractionLoop() {
        return true;
    }

    /** Seconds between interstitial ad attempts on the news feed. */
    public int getInteractionLoopInterval() {
        return 60;
    }

    /** 1: the news list takes its ad key from the ad settings ("__all__" channel only). */
    public int getAdPolicy() {
        return 1;
    }

    /** Position of the news list's first ad (after this many items, stuck items aside). */
    public int getFirstAdPos() {
        return 3;
    }

    /** Items between the later ads of the news list. */
    public int getSecondAdPos() {
        return 6;
    }

    /** Position of the news list's second ad, counted from the first. */
    public int getThirdAdPos() {
        return 5;
    }

    /** How long a news page waits for its first ad, in ms. */
    public int getDelay() {
        return 1000;
    }

    /** Ads among the related news of an ad's own detail page. */
    public boolean isNewsAdEnabled() {
        return false;
    }

    /** Position of the first ad among a video article's related news. */
    public int getVideoFirstAdPos() {
        return 2;
    }

    /** Items between the later ads among a video article's related news. */
    public int getVideoSecondAdPos() {
        return 6;
    }

    /** Position of the second ad among a video article's related news, counted from the first. */
    public int getVideoThirdAdPos() {
        return 4;
    }
}
