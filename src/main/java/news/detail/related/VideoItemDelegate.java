/*
 * Binds related-news entries that are videos to a row showing the title, source, duration, comment
 * count and a cover image, and opens the detail screen when a row is tapped. isForViewType
 * refreshes each FavoriteItem's state and then accepts it only if it is a video. The layout and
 * image size follow the global article-list font style, with an extra-large variant for FONT_XL. A
 * tap also reports click details to the host's news listener when one is configured, and marks the
 * item read both on the item and in ReportManager.
 */
package news.detail.related;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.act.DPNewsDetailActivity;
import com.alralin.nounsdk.noun_lite.R;

import app.util2.AppContextHolder;
import app.util2.FormatUtils;
import app.adapter.ViewHolderBase;
import app.adapter.ReasonViewHolder;
import app.feed.newsitem.NewsLogger;
import app.entity.FavoriteItem;
import app.feed.support.ReportManager;

import java.util.HashMap;
import java.util.Map;

public class VideoItemDelegate extends ViewHolderBase {
    private RelatedNewsAdapter.Callback listener;

    @Override
    public Object getLayoutId() {
        // Both layouts need the ids bindView writes to, because the choice between them follows a
        // global setting.
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            return R.layout.ttdp_item_news_related_video_xl_font;
        }
        return R.layout.ttdp_item_news_related_video;
    }

    @Override
    public void bindView(ReasonViewHolder holder, Object model, int position) {
        if (holder == null || !(model instanceof FavoriteItem)) {
            return;
        }
        FavoriteItem data = (FavoriteItem) model;
        holder.setText(R.id.ttdp_news_title, data.getTitle());
        holder.setText(R.id.ttdp_news_source, FormatUtils.truncate(data.getSource(), 12));
        holder.setText(R.id.ttdp_news_tv_video_duration, FormatUtils.formatDuration(data.getVideoDuration()));

        // Counts of 10000 or more are divided by 10000 with integer division and followed by a
        // fixed unit suffix. For example, 25300 shows as 2 plus the suffix, while 9999 is shown
        // unchanged.
        int commentCount = data.getCommentCount();
        String commentCountStr = "";
        if (commentCount >= 10000) {
            commentCount = commentCount / 10000;
            commentCountStr = "\u4e07";
        }
        holder.setText(R.id.ttdp_news_comment_count, commentCount + "" + commentCountStr);

        // A row shows as read when either the item flag or ReportManager's record for its group id
        // is set.
        if (data.isRead() == true || ReportManager.getInstance().isRead(data.getGroupId())) {
            holder.setTextColor(R.id.ttdp_news_title, AppContextHolder.getContext().getResources().getColor(R.color.ttdp_news_source_text_color));
        } else {
            holder.setTextColor(R.id.ttdp_news_title, AppContextHolder.getContext().getResources().getColor(R.color.ttdp_news_title_text_color));
        }
        String pic = null;
        // The single cover image is used first. The first entry of the cover list is the fallback,
        // and if neither exists the URL stays null.
        if (data.getCoverImage() != null) {
            pic = data.getCoverImage().getUrl();
        }
        if (pic == null && data.getCoverImageList() != null && !data.getCoverImageList().isEmpty()) {
            pic = data.getCoverImageList().get(0).getUrl();
        }
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            // Loads the image at half of the small-image width resource and half of the
            // three-image height resource.
            holder.setImage(R.id.ttdp_news_video_image, pic, AppContextHolder.getContext().getResources().
                getDimensionPixelSize(R.dimen.ttdp_news_small_image_width_xl) / 2,
                AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_three_image_height_xl) / 2);
        } else {
            holder.setImage(R.id.ttdp_news_video_image, pic, AppContextHolder.getContext().getResources().
                getDimensionPixelSize(R.dimen.ttdp_news_small_image_width) / 2,
                AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_three_image_height) / 2);
        }
    }

    @Override
    public boolean isForViewType(Object model, int position) {
        FavoriteItem data = (model instanceof FavoriteItem) ? (FavoriteItem) model : null;
        if (data == null) {
            return false;
        }
        // updateState runs before isVideo is read, so the decision uses the refreshed state.
        data.updateState();
        return data.isVideo();
    }

    @Override
    public void onItemClick(ReasonViewHolder holder, Object model, int position) {
        if (holder == null || !(model instanceof FavoriteItem)) {
            return;
        }
        FavoriteItem data = (FavoriteItem) model;
        // The listener must be set before taps arrive, because the detail context is built from
        // its ad timing values and its detail config.
        DPNewsDetailActivity.start(
            NewsDetailContext.create()
                .setParentGroup(true, listener.getAdDuration())
                .setCategory(listener.getDetailConfig().category)
                .setFromGroupId(listener.getAdShowTime())
                .setArticle(data)
                .setNewsParams(listener.getDetailConfig().newsParams)
        );
        listener.onOpenDetail();
        // Reporting is skipped unless the detail config has news params with a listener. The map
        // includes author_name only for items that have an author.
        if (listener.getDetailConfig().newsParams != null &&
                listener.getDetailConfig().newsParams.mListener != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("group_id", data.getGroupId());
            params.put("category_name", listener.getDetailConfig().category);
            params.put("enter_from", NewsLogger.getEnterFromType(listener.getDetailConfig().category, true));
            params.put("content_type", data.isVideo() ? "video" : "text");
            params.put("title", data.getTitle());
            params.put("video_duration", data.getVideoDuration());
            params.put("video_size", data.getVideoSize());
            params.put("category", data.getCategory());
            if (data.getAuthor() != null) {
                params.put("author_name", data.getAuthor().getName());
            }
            params.put("is_stick", data.isStick());
            params.put("cover_list", data.getCoverImageList());
            listener.getDetailConfig().newsParams.mListener.onDPRelatedNewsClick(params);
        }
        // Setting the read flag, recoloring the title right away and recording the group id keeps
        // the row dimmed after it is bound again.
        data.setRead(true);
        holder.setTextColor(R.id.ttdp_news_title, AppContextHolder.getContext().getResources().getColor(R.color.ttdp_news_source_text_color));
        ReportManager.getInstance().markRead(data.getGroupId());
    }

    public void setListener(RelatedNewsAdapter.Callback listener) {
        this.listener = listener;
    }
}
