/*
 * Binds a short-video news row: after the parent class fills the shared fields, it sets the
 * duration label and loads a cover into a rounded view. The cover comes from the single cover
 * image first, falling back to the first entry of the cover list. The global list font style
 * chooses both the layout and the image sizes.
 */
package app.feed.newsitem;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.business.view.DPRoundImageView;
import com.alralin.nounsdk.noun_lite.R;

import app.util2.AppContextHolder;
import app.util2.FormatUtils;
import app.feed.holder.ItemViewHolder;
import app.entity.FavoriteItem;
import app.config.AppConfig;

/**
 * 小视频新闻
 */
public class SmallVideoNewsItem extends NewsListItem {
    public SmallVideoNewsItem(FavoriteItem item, boolean withMargin) {
        super(item,withMargin);
    }

    @Override
    public int getLayoutId() {
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            return R.layout.ttdp_item_news_small_video_xl_font;
        }
        return R.layout.ttdp_item_news_small_video;
    }

    @Override
    public void bindItem(ItemViewHolder viewHolder) {
        super.bindItem(viewHolder);
        if (item == null) {
            return;
        }
        FavoriteItem newsItem = item;
        // The duration is set before the cover lookup, so it appears even when no cover url is
        // found.
        viewHolder.setText(R.id.ttdp_news_tv_video_duration, FormatUtils.formatDuration(newsItem.getVideoDuration()));
        String coverUrl = null;
        if (newsItem.getCoverImage() != null) {
            coverUrl = newsItem.getCoverImage().getUrl();
        }
        // The fallback runs only when the single cover is absent or has a null url; e.g. no cover
        // image plus a two-entry list uses entry 0.
        if (coverUrl == null && newsItem.getCoverImageList() != null && !newsItem.getCoverImageList().isEmpty()) {
            coverUrl = newsItem.getCoverImageList().get(0).getUrl();
        }
        DPRoundImageView imageView = (DPRoundImageView) viewHolder.findView(R.id.ttdp_news_video_image);
        imageView.setCornerRadius(AppConfig.getInstance().getCornerRadius());
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            // Both sizes are halved resource values, e.g. a 200px height resource requests 100.
            viewHolder.loadImage(R.id.ttdp_news_video_image, coverUrl, AppContextHolder.getContext().getResources()
                            .getDimensionPixelSize(R.dimen.ttdp_news_small_image_width_xl) / 2,
                    AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_three_image_height_xl) / 2);
        } else {
            viewHolder.loadImage(R.id.ttdp_news_video_image, coverUrl, AppContextHolder.getContext().getResources()
                            .getDimensionPixelSize(R.dimen.ttdp_news_small_image_width) / 2,
                    AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_three_image_height) / 2);
        }
    }
}
