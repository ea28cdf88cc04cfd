/*
 * Renders a video news row: it picks the XL-font layout when that list style is set, then, after
 * the shared binding, adds the duration and a poster image. The poster comes from the video info,
 * with the first cover image as a fallback.
 */
package app.feed.newsitem;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.business.view.DPRoundImageView;
import com.alralin.nounsdk.noun_lite.R;

import app.config.AppConfig;
import app.feed.holder.ItemViewHolder;
import app.entity.FavoriteItem;
import app.util2.AppContextHolder;
import app.util2.DisplayUtils;
import app.util2.FormatUtils;

public class VideoNewsItem extends NewsListItem {
    public VideoNewsItem(FavoriteItem feedNew, boolean withMargin) {
        super(feedNew, withMargin);
    }

    @Override
    public int getLayoutId() {
        return DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL ? R.layout.ttdp_item_news_video_xl_font : R.layout.ttdp_item_news_video;
    }

    @Override
    public void bindItem(ItemViewHolder itemViewHolder) {
        // Runs the shared binding first, which stores the holder and fills the title, time and
        // comment fields.
        super.bindItem(itemViewHolder);
        FavoriteItem newsItem = this.item;
        if (newsItem != null) {
            itemViewHolder.setText(R.id.ttdp_news_tv_video_duration, FormatUtils.formatDuration(newsItem.getVideoDuration()));
            String posterUrl = null;
            if (newsItem.getVideoModel() != null) {
                posterUrl = newsItem.getVideoModel().getPosterUrl();
            }
            // Falls back to the first cover image only when the video info gives no poster URL;
            // both absent leaves posterUrl null.
            if (posterUrl == null && newsItem.getCoverImageList() != null && !newsItem.getCoverImageList().isEmpty()) {
                posterUrl = newsItem.getCoverImageList().get(0).getUrl();
            }
            ((DPRoundImageView) itemViewHolder.findView(R.id.ttdp_news_video_image)).setCornerRadius(AppConfig.getInstance().getCornerRadius());
            // The image is requested at half the screen width and half the big-image height
            // dimension; for example, a 1080px-wide screen asks for 540px.
            int screenWidth = DisplayUtils.getScreenWidth(AppContextHolder.getContext()) / 2;
            itemViewHolder.loadImage(R.id.ttdp_news_video_image, posterUrl, screenWidth, AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_big_image_height) / 2);
        }
    }
}
