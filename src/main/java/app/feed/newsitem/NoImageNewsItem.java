/*
 * Supplies the text-only news row: the XL-font layout when the global list font style is XL,
 * otherwise the normal one, with all binding left to the parent class.
 */
package app.feed.newsitem;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.alralin.nounsdk.noun_lite.R;

import app.feed.holder.ItemViewHolder;
import app.entity.FavoriteItem;

/**
 * 无图新闻
 */
public class NoImageNewsItem extends NewsListItem {

    public NoImageNewsItem(FavoriteItem item, boolean withMargin) {
        super(item, withMargin);
    }

    @Override
    public int getLayoutId() {
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            return R.layout.ttdp_item_news_no_image_xl_font;
        }
        return R.layout.ttdp_item_news_no_image;
    }

    @Override
    public void bindItem(ItemViewHolder viewHolder) {
        super.bindItem(viewHolder);
    }
}
