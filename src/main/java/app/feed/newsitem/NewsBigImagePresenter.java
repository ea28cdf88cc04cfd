/*
 * Presents a feed item as a row with one large cover image, on top of the shared binding that
 * NewsListItem performs. The layout variant follows the global list font style.
 */
package app.feed.newsitem;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.business.view.DPRoundImageView;
import com.alralin.nounsdk.noun_lite.R;

import app.util2.AppContextHolder;
import app.util2.DisplayUtils;
import app.feed.holder.ItemViewHolder;
import app.entity.FavoriteItem;
import app.config.AppConfig;

public class NewsBigImagePresenter extends NewsListItem {

    public NewsBigImagePresenter(FavoriteItem item, boolean rounded) {
        super(item, rounded);
    }

    @Override
    public int getLayoutId() {
        // Checked on every call, so extra-large font gets its own layout.
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            return R.layout.ttdp_item_news_big_image_xl_font;
        }
        return R.layout.ttdp_item_news_big_image;
    }

    @Override
    public void bindItem(ItemViewHolder holder) {
        super.bindItem(holder);
        // Runs after super.bindItem; a null item leaves the image untouched.
        if (item == null) {
            return;
        }

        String url = null;
        if (item.getCoverImageList() != null && !item.getCoverImageList().isEmpty()) {
            url = item.getCoverImageList().get(0).getUrl();
        }

        DPRoundImageView bigImage = (DPRoundImageView) holder.findView(R.id.ttdp_news_big_image);
        bigImage.setCornerRadius(AppConfig.getInstance().getCornerRadius());
        // Requests the first cover at half the screen width by half the configured big-image
        // height; for example, a 1080 px wide screen gives a 540 px request width. With no covers,
        // the url is null.
        holder.loadImage(R.id.ttdp_news_big_image, url,
                DisplayUtils.getScreenWidth(AppContextHolder.getContext()) / 2,
                AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_big_image_height) / 2);
    }
}
