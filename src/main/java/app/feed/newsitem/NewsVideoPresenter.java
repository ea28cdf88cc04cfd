/*
 * Presents a short-video feed item on top of the shared NewsListItem binding. It fills in a
 * fallback title when the item has none, a source line, the duration, and a cover image whose
 * scaling and background follow AppConfig. With withMargin set, the row gets side margins and a
 * card background.
 */
package app.feed.newsitem;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.business.view.DPRoundImageView;
import com.alralin.nounsdk.noun_lite.R;

import app.util2.AppContextHolder;
import app.util2.DisplayUtils;
import app.util2.FormatUtils;
import app.feed.holder.ItemViewHolder;
import app.feed.core.module.image.ImageLoader;
import app.feed.core.module.image.ImageRequest;
import app.entity.FavoriteItem;
import app.config.AppConfig;

public class NewsVideoPresenter extends NewsListItem {

    public NewsVideoPresenter(FavoriteItem item, boolean withMargin) {
        super(item, withMargin);
    }

    @Override
    public int getLayoutId() {
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            return R.layout.ttdp_item_news_video_xl_font;
        }
        return R.layout.ttdp_item_news_video;
    }

    @Override
    public void applyItemMargins(View itemRoot) {
        // Adds 12 dp side margins only when withMargin is set; a row with no layout params yet is
        // skipped.
        if (withMargin) {
            ViewGroup.LayoutParams lp = itemRoot.getLayoutParams();
            if (lp != null) {
                RecyclerView.LayoutParams rlp = (RecyclerView.LayoutParams) lp;
                rlp.leftMargin = DisplayUtils.dp2px(12.0F);
                rlp.rightMargin = DisplayUtils.dp2px(12.0F);
                itemRoot.setLayoutParams(rlp);
            }
        }
    }

    @Override
    public void bindItem(ItemViewHolder holder) {
        super.bindItem(holder);
        if (item == null) {
            return;
        }
        if (withMargin) {
            holder.itemView.setBackgroundResource(R.drawable.ttdp_shape_meiyou_bg);
        }

        // title
        if (TextUtils.isEmpty(item.getTitle())) {
            // The title text is replaced only when the item's title is empty; otherwise it is left
            // as it is.
            holder.setText(R.id.ttdp_news_title, AppContextHolder.getContext().getString(R.string.ttdp_news_draw_video_text));
        }

        // 补充描述字段
        StringBuilder sb = new StringBuilder("小视频");
        // The source line is the fixed prefix, two spaces, and then the author name passed through
        // FormatUtils.truncate with 12; without an author name, only the prefix and spaces are
        // shown.
        sb.append("  ");
        if (item.getAuthor() != null && !TextUtils.isEmpty(item.getAuthor().getName())) {
            sb.append(FormatUtils.truncate(item.getAuthor().getName(), 12));
        }
        holder.setText(R.id.ttdp_news_source, sb.toString());

        // video duration
        holder.setText(R.id.ttdp_news_tv_video_duration, FormatUtils.formatDuration(item.getVideoDuration()));

        String url = null;
        // The single cover image is preferred, then the first entry of the cover list; the url may
        // stay null.
        if (item.getCoverImage() != null) {
            url = item.getCoverImage().getUrl();
        }
        if (url == null) {
            if (item.getCoverImageList() != null && !item.getCoverImageList().isEmpty()) {
                url = item.getCoverImageList().get(0).getUrl();
            }
        }

        DPRoundImageView video = (DPRoundImageView) holder.findView(R.id.ttdp_news_video_image);

        video.setCornerRadius(AppConfig.getInstance().getCornerRadius());
        ImageRequest request = ImageLoader.with(AppContextHolder.getContext())
                .load(url)
                .tag("draw_video")
                .config(Bitmap.Config.RGB_565)
                .fit();
        // Center-crop is the default. Center-inside mode sets the corner radius to 0 and paints
        // the configured background color behind the image; parseColor throws on a malformed color
        // string.
        if (!AppConfig.getInstance().isImageCenterInside()) {
            request.centerCrop();
            video.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            request.centerInside();
            video.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            video.setCornerRadius(0);
            video.setBackgroundColor(Color.parseColor(AppConfig.getInstance().getImageBgColor()));
        }
        request.into(video);
    }
}
