package app.feed.newsitem;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.business.view.DPRoundImageView;
import com.alralin.nounsdk.noun_lite.R;

import app.config.AppConfig;
import app.feed.holder.ItemViewHolder;
import app.entity.CoverImage;
import app.entity.FavoriteItem;
import app.util2.AppContextHolder;
import app.util2.DisplayUtils;
import app.util2.FormatUtils;

/**
 * Video row in the news list; adds duration and a poster image on top of the common fields.
 */
public class VideoNewsItem extends NewsListItem {
    public VideoNewsItem(FavoriteItem feedNew, boolean z) {
        super(feedNew, z);
    }

    @Override
    public int getLayoutId() {
        // The extra-large font style needs its own layout; every other style shares the default
        // one.
        return DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL ? R.layout.ttdp_item_news_video_xl_font : R.layout.ttdp_item_news_video;
    }

    @Override
    public void bindItem(ItemViewHolder itemViewHolder) {
        super.bindItem(itemViewHolder);
        Object obj = this.item;
        if (obj != null) {
            FavoriteItem fVar = (FavoriteItem) obj;
            itemViewHolder.setText(R.id.ttdp_news_tv_video_duration, FormatUtils.formatDuration(fVar.getVideoDuration()));
            String str = null;
            if (fVar.getVideoModel() != null) {
                str = fVar.getVideoModel().getPosterUrl();
            }
            // Falls back to the first cover image only when the video info gives no poster URL;
            // both absent leaves str null.
            if (str == null && fVar.getCoverImageList() != null && !fVar.getCoverImageList().isEmpty()) {
                str = ((CoverImage) fVar.getCoverImageList().get(0)).getUrl();
            }
            ((DPRoundImageView) itemViewHolder.findView(R.id.ttdp_news_video_image)).setCornerRadius(AppConfig.getInstance().getCornerRadius());
            // Image is requested at half the screen width and half the big-image height, e.g. 1080
            // px wide and 400 px tall gives a 540 x 200 load.
            int screenWidth = DisplayUtils.getScreenWidth(AppContextHolder.getContext()) / 2;
            itemViewHolder.loadImage(R.id.ttdp_news_video_image, str, screenWidth, AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_big_image_height) / 2);
        }
    }
}
