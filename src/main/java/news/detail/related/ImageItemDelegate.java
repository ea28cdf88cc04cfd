/*
 * Binds non-video related-news entries to a thumbnail row and handles taps on them. isForViewType
 * claims each FavoriteItem that is not a video and refreshes its state as a side effect. bindView
 * fills in the title, source, comment count and first cover image, and uses an extra-large layout
 * and image size when the global article-list font style is FONT_XL. A tap opens the detail screen
 * with settings taken from the adapter's callback, reports the click to the host's news listener
 * when one is configured, and marks the item read so its title is dimmed.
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

public class ImageItemDelegate extends ViewHolderBase {
    private RelatedNewsAdapter.Callback listener;

    @Override
    public Object getLayoutId() {
        // The global font setting is read on every call, so the view ids bindView writes to must
        // exist in both layouts.
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            return R.layout.ttdp_item_news_related_image_xl_font;
        }
        return R.layout.ttdp_item_news_related_image;
    }

    @Override
    public void bindView(ReasonViewHolder holder, Object model, int position) {
        if (holder == null || !(model instanceof FavoriteItem)) {
            return;
        }
        FavoriteItem data = (FavoriteItem) model;
        holder.setText(R.id.ttdp_news_title, data.getTitle());
        holder.setText(R.id.ttdp_news_source, FormatUtils.truncate(data.getSource(), 12));
        holder.setText(R.id.ttdp_news_comment_count, FormatUtils.formatCount(data.getCommentCount(), 2) + "");

        // An item counts as read if either its own flag or ReportManager's record for its group id
        // says so; onItemClick sets both.
        if (data.isRead() == true || ReportManager.getInstance().isRead(data.getGroupId())) {
            holder.setTextColor(R.id.ttdp_news_title, AppContextHolder.getContext().getResources().getColor(R.color.ttdp_news_source_text_color));
        } else {
            holder.setTextColor(R.id.ttdp_news_title, AppContextHolder.getContext().getResources().getColor(R.color.ttdp_news_title_text_color));
        }
        // When there are no cover images this stays null, so the image is requested with no URL.
        String pic = null;
        if (data.getCoverImageList() != null && !data.getCoverImageList().isEmpty()) {
            pic = data.getCoverImageList().get(0).getUrl();
        }
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            // The requested size is half of each dimension resource: the small-image width and the
            // three-image height.
            holder.setImage(R.id.ttdp_news_small_image, pic, AppContextHolder.getContext().getResources().
                getDimensionPixelSize(R.dimen.ttdp_news_small_image_width_xl) / 2,
                AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_three_image_height_xl) / 2);
        } else {
            holder.setImage(R.id.ttdp_news_small_image, pic, AppContextHolder.getContext().getResources().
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
        if (data.isVideo()) {
            return false;
        }
        // updateState runs only for items this delegate accepts, after the video check.
        data.updateState();
        return true;
    }

    @Override
    public void onItemClick(ReasonViewHolder holder, Object model, int position) {
        if (holder == null || !(model instanceof FavoriteItem)) {
            return;
        }
        FavoriteItem data = (FavoriteItem) model;
        // The listener must be set through setListener before any click, because this call and the
        // steps after it dereference it.
        DPNewsDetailActivity.start(
            NewsDetailContext.create()
                .setParentGroup(true, listener.getAdDuration())
                .setCategory(listener.getDetailConfig().category)
                .setFromGroupId(listener.getAdShowTime())
                .setArticle(data)
                .setNewsParams(listener.getDetailConfig().newsParams)
        );
        listener.onOpenDetail();
        // Click details are sent only when the detail config has news params with a non-null
        // listener. author_name is left out when the item has no author.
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
        // Setting the item's read flag, recoloring the title and recording the group id in
        // ReportManager updates the row at once and keeps it dimmed when it is bound again.
        data.setRead(true);
        holder.setTextColor(R.id.ttdp_news_title, AppContextHolder.getContext().getResources().getColor(R.color.ttdp_news_source_text_color));
        ReportManager.getInstance().markRead(data.getGroupId());
    }

    public void setListener(RelatedNewsAdapter.Callback listener) {
        this.listener = listener;
    }
}
