/*
 * Binds a news row with three thumbnails after the parent class fills the shared fields. Cover
 * urls are taken only when the list holds at least three entries; otherwise all three stay null.
 * Only the outer corners of the left and right images are rounded, and all three loads share one
 * computed size.
 */
package app.feed.newsitem;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.business.view.DPRoundImageView;
import com.alralin.nounsdk.noun_lite.R;

import java.util.List;

import app.util2.AppContextHolder;
import app.util2.DisplayUtils;
import app.feed.holder.ItemViewHolder;
import app.entity.FavoriteItem;
import app.entity.CoverImage;
import app.config.AppConfig;

/**
 * 三图新闻
 */
public class ThreeImageNewsItem extends NewsListItem {

    public ThreeImageNewsItem(FavoriteItem item, boolean withMargin) {
        super(item, withMargin);
    }

    @Override
    public int getLayoutId() {
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            return R.layout.ttdp_item_news_three_image_xl_font;
        }
        return R.layout.ttdp_item_news_three_image;
    }

    @Override
    public void bindItem(ItemViewHolder viewHolder) {
        super.bindItem(viewHolder);
        if (item == null) {
            return;
        }
        String urlLeft = null;
        String urlMiddle = null;
        String urlRight = null;
        FavoriteItem newsItem = item;
        List<CoverImage> images = newsItem.getCoverImageList();
        // A list of two, for example, leaves all three urls null rather than filling some; entries
        // past index 2 are ignored.
        if (images != null && newsItem.getCoverImageList().size() >= 3) {
            urlLeft = newsItem.getCoverImageList().get(0).getUrl();
            urlMiddle = newsItem.getCoverImageList().get(1).getUrl();
            urlRight = newsItem.getCoverImageList().get(2).getUrl();
        }
        DPRoundImageView imageLeft = (DPRoundImageView) viewHolder.findView(R.id.ttdp_news_three_image1);
        imageLeft.setCornerTopLeftRadius(AppConfig.getInstance().getCornerRadius());
        imageLeft.setCornerBottomLeftRadius(AppConfig.getInstance().getCornerRadius());

        DPRoundImageView imageRight = (DPRoundImageView) viewHolder.findView(R.id.ttdp_news_three_image3);
        imageRight.setCornerTopRightRadius(AppConfig.getInstance().getCornerRadius());
        imageRight.setCornerBottomRightRadius(AppConfig.getInstance().getCornerRadius());

        // Width is a sixth of the screen width, e.g. 1080px gives 1080 / 3 / 2 = 180; height is
        // half the normal three-image height resource, and neither value depends on the XL font
        // style.
        int width = DisplayUtils.getScreenWidth(AppContextHolder.getContext()) / 3 / 2;
        int height = AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_three_image_height) / 2;
        viewHolder.loadImage(R.id.ttdp_news_three_image1, urlLeft, width, height);
        viewHolder.loadImage(R.id.ttdp_news_three_image2, urlMiddle, width, height);
        viewHolder.loadImage(R.id.ttdp_news_three_image3, urlRight, width, height);
    }
}
