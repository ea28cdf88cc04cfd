/*
 * Binds a news row with one small thumbnail: the parent class fills the shared fields, then the
 * first cover image is loaded into a rounded view. The global list font style is read both when
 * choosing the layout and when binding, and picks the XL or normal layout and the matching image
 * size.
 */
package app.feed.newsitem;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.business.view.DPRoundImageView;
import com.alralin.nounsdk.noun_lite.R;

import app.util2.AppContextHolder;
import app.feed.holder.ItemViewHolder;
import app.entity.FavoriteItem;
import app.config.AppConfig;

/**
 * 小图新闻
 */
public class SmallImageNewsItem extends NewsListItem {
    public SmallImageNewsItem(FavoriteItem item, boolean withMargin) {
        super(item, withMargin);
    }

    @Override
    public int getLayoutId() {
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            return R.layout.ttdp_item_news_small_image_xl_font;
        }
        return R.layout.ttdp_item_news_small_image;
    }

    @Override
    public void bindItem(ItemViewHolder viewHolder) {
        super.bindItem(viewHolder);
        // Stops before any image work when there is no backing item.
        if (item == null) {
            return;
        }
        String url = null;
        FavoriteItem newsItem = item;
        // Only the first cover image is used; with a null or empty list the url stays null and is
        // still passed to loadImage.
        if (newsItem.getCoverImageList() != null && !newsItem.getCoverImageList().isEmpty()) {
            url = newsItem.getCoverImageList().get(0).getUrl();
        }
        DPRoundImageView imageView = (DPRoundImageView) viewHolder.findView(R.id.ttdp_news_small_image);
        imageView.setCornerRadius(AppConfig.getInstance().getCornerRadius());
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            // The requested size is half of each dimension resource, e.g. a 240px width resource
            // yields 120.
            viewHolder.loadImage(R.id.ttdp_news_small_image, url, AppContextHolder.getContext().getResources()
                            .getDimensionPixelSize(R.dimen.ttdp_news_small_image_width_xl) / 2,
                    AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_three_image_height_xl) / 2);
        } else {
            viewHolder.loadImage(R.id.ttdp_news_small_image, url, AppContextHolder.getContext().getResources()
                            .getDimensionPixelSize(R.dimen.ttdp_news_small_image_width) / 2,
                    AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_three_image_height) / 2);
        }
    }
}
