/*
 * Holds the state one news detail page needs: the host's widget params, the article, an explicit
 * and a derived group id, the category and the parent-group settings. It is built with create()
 * and chained setters, and the presenter reads its public fields directly. The getters read from
 * the article or the params and return "" or null when either is missing. getGroupId also caches
 * an id derived from the article.
 */
package news.detail.related;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPNewsListener;

import sdk.data.feed.core.model.ExtraInfo;
import app.entity.FavoriteItem;
import sdk.common.lib.core.entity.VideoModel;
import app.tracking.PartnerCodec;
import i.g.a.c.network2.ApiUrls;
import sdk.data.feed.core.newsitem.NewsItemUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 详情页上下文。
 */
public final class NewsDetailContext {

    /**
     * One formatter shared by all instances, using the device's default locale; getPublishTime
     * passes it milliseconds.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

    public DPWidgetNewsParams newsParams;
    public FavoriteItem article;
    /**
     * groupId is set explicitly and always takes priority; cachedGroupId is filled only by
     * getGroupId, from the article.
     */
    public String groupId;
    public String cachedGroupId;
    public long fromGroupId;
    /**
     * parentGroupId and inheritParent are set together by setParentGroup; 0 means there is no
     * parent.
     */
    public long parentGroupId = 0;
    public String category;
    public boolean inheritParent = false;

    private NewsDetailContext() {
    }

    /**
     * The only way to get an instance. Fields start as null, 0 or false and are filled by the
     * setters, each of which returns this for chaining.
     */
    public static NewsDetailContext create() {
        return new NewsDetailContext();
    }

    public NewsDetailContext setFromGroupId(long fromGroupId) {
        this.fromGroupId = fromGroupId;
        return this;
    }

    public NewsDetailContext setNewsParams(DPWidgetNewsParams newsParams) {
        this.newsParams = newsParams;
        return this;
    }

    public NewsDetailContext setArticle(FavoriteItem article) {
        this.article = article;
        return this;
    }

    public NewsDetailContext setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public NewsDetailContext setParentGroup(boolean inheritParent, long parentGroupId) {
        this.inheritParent = inheritParent;
        this.parentGroupId = parentGroupId;
        return this;
    }

    public NewsDetailContext setCategory(String category) {
        this.category = category;
        return this;
    }

    /**
     * Valid with an explicit group id alone, or with both an article and params when no id was
     * set.
     */
    public boolean isValid() {
        return hasGroupId() || (article != null && newsParams != null);
    }

    public boolean hasGroupId() {
        return !TextUtils.isEmpty(groupId);
    }

    /**
     * True only for a news-channel category whose params carry a non-empty banner list.
     */
    public boolean hasBanner() {
        return newsParams != null &&
                NewsItemUtils.isNewsChannel(category) &&
                newsParams.mBannerDatas != null &&
                !newsParams.mBannerDatas.isEmpty();
    }

    /**
     * Returns 0 when banners do not apply, because the params are missing or the category is not a
     * news channel.
     */
    public long getBannerFromGroupId() {
        return newsParams != null && NewsItemUtils.isNewsChannel(category) ?
                newsParams.mBannerFromGroupId : 0;
    }

    /**
     * Returns the group id given through the setter, or else computes it lazily from the article
     * (falling back to its video info) and caches it. If it can't be derived, it returns "" and
     * retries on the next call.
     */
    @NonNull
    public String getGroupId() {
        if (hasGroupId()) {
            return groupId;
        }
        // The article's group id is tried first, and only when nothing is cached yet and the
        // article reports having one.
        if (TextUtils.isEmpty(cachedGroupId) && article != null && article.hasGroupId()) {
            cachedGroupId = String.valueOf(article.getGroupId());
        }
        if (TextUtils.isEmpty(cachedGroupId)) {
            if (article != null && article.getVideoModel() != null) {
                cachedGroupId = article.getVideoModel().getVideoId();
            }
        }
        return TextUtils.isEmpty(cachedGroupId) ? "" : cachedGroupId;
    }

    @NonNull
    public String getShareTitle() {
        if (article != null) {
            String title = article.getTitle();
            if (TextUtils.isEmpty(title)) {
                // Falls back to the article's link, built from the category and group id as
                // AdLoader.buildCommentUrl builds it, when the article has none.
                title = String.format(Locale.getDefault(), ApiUrls.commentUrlFormat(), article.getGroupId(), PartnerCodec.encode(category));
            }
            return title;
        }
        return "";
    }

    @NonNull
    public String getSourceName() {
        return article != null && article.getSource() != null ? article.getSource() : "";
    }

    @NonNull
    public String getAuthorName() {
        return article != null && article.getAuthor() != null && article.getAuthor().getName() != null ?
                article.getAuthor().getName() : "";
    }

    @NonNull
    public String getAuthorId() {
        return article != null && article.getAuthor() != null && article.getAuthor().getUserId() != null ?
                article.getAuthor().getUserId() : "";
    }

    @NonNull
    public String getSourceAndDate() {
        if (article == null) {
            return "";
        }
        // The result is the source, a fixed suffix and a space, followed by the publish time. With
        // no source it is just the time, and with no time it ends in the suffix and the space.
        String label = "";
        if (article.getSource() != null) {
            label += article.getSource() + "-头条号 ";
        }
        return label + getPublishTime();
    }

    @NonNull
    public String getPublishTime() {
        if (article == null) {
            return "";
        }
        String label = "";
        // publishTime is in seconds and is multiplied by 1000 for the formatter; a value of 0 or
        // less gives "".
        if (article.getPublishTime() > 0) {
            label = dateFormat.format(article.getPublishTime() * 1000);
        }
        return label;
    }

    /**
     * This getter and the three below return null when the article or the params are missing,
     * unlike the string getters above.
     */
    public VideoModel getVideoModel() {
        if (article != null) {
            return article.getVideoModel();
        }
        return null;
    }

    public boolean isAd() {
        if (article != null) {
            return article.isAd();
        }
        return false;
    }

    public ExtraInfo getExtraInfo() {
        if (article != null) {
            return article.getStats();
        }
        return null;
    }

    public String getScene() {
        if (newsParams != null) {
            return newsParams.mScene;
        }
        return null;
    }

    public IDPNewsListener getListener() {
        if (newsParams != null) {
            return newsParams.mListener;
        }
        return null;
    }

    public Map<String, Object> getExtraMap() {
        // A new map is built on each call. end_type is outside when the params mark the page as
        // outside and inside otherwise, and the map stays empty when there are no params.
        Map<String, Object> map = new HashMap<>();
        if (newsParams != null) {
            map.put("end_type", newsParams.mIsOutside ? "outside" : "inside");
        }
        return map;
    }
}
