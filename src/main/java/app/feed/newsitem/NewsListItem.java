/*
 * Binds a FavoriteItem to a news list row and handles taps on it; subclasses supply the layout and
 * extend bindItem after calling it. bindItem keeps the holder, tags the row with the item, fills
 * the title, stick label, time and comment count with sizes and colours from AppConfig, greys the
 * title once the item is read, reports to the params listener and wires the dislike button to the
 * callback. onItemClick opens the draw player or detail page, reports the click, then marks the
 * item read on the item and in ReportManager so later binds keep the read colour. isSameGroup and
 * onSizeChanged read the holder stored by bindItem, so bindItem has to run before them.
 */
package app.feed.newsitem;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.alralin.nounsdk.noun_lite.R;

import app.config.AppConfig;
import app.feed.holder.ItemViewHolder;
import app.entity.FavoriteItem;
import app.feed.support.ReportManager;
import app.util2.AppContextHolder;
import app.util2.DisplayUtils;
import app.util2.FormatUtils;

import java.util.HashMap;

public abstract class NewsListItem extends NewsItemPresenter<FavoriteItem> {
    /**
     * Holder from the most recent bindItem call; it stays null until then.
     */
    private ItemViewHolder holder;
    /**
     * Returned by isSameGroup when the holder's tag still carries this item's group id.
     */
    private boolean sameGroup;
    /**
     * When true, the row gets 12dp side margins and the rounded background drawable.
     */
    public boolean withMargin = false;

    public NewsListItem(FavoriteItem feedNew, boolean withMargin) {
        super(feedNew);
        this.withMargin = withMargin;
    }

    /**
     * The cast assumes the view's layout params are RecyclerView.LayoutParams, so the row must sit
     * in a RecyclerView; a view with no layout params is left unchanged.
     */
    @Override
    public void applyItemMargins(View view) {
        if (this.withMargin) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                ViewGroup.MarginLayoutParams marginParams = (RecyclerView.LayoutParams) layoutParams;
                marginParams.leftMargin = DisplayUtils.dpToPx(12.0f);
                marginParams.rightMargin = DisplayUtils.dpToPx(12.0f);
                view.setLayoutParams(marginParams);
            }
        }
    }

    @Override
    public void bindItem(ItemViewHolder itemViewHolder) {
        boolean xlFont;
        // The holder is stored even when the binding below is skipped for a null holder or item.
        this.holder = itemViewHolder;
        if (itemViewHolder != null && this.item != null) {
            if (this.withMargin) {
                itemViewHolder.itemView.setBackgroundResource(R.drawable.ttdp_shape_meiyou_bg);
            }
            // With the XL list font, the configured text sizes below are skipped so the XL layout
            // keeps its own sizes; colours are still applied.
            if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
                xlFont = true;
            } else {
                xlFont = false;
            }
            FavoriteItem newsItem = this.item;
            // The tag is read back by isSameGroup to check that the row still shows this item.
            itemViewHolder.setTag(R.id.ttdp_news_item_view_layout, newsItem);
            itemViewHolder.setText(R.id.ttdp_news_title, newsItem.getTitle());
            if (!xlFont) {
                itemViewHolder.setTextSize(R.id.ttdp_news_title, AppConfig.getInstance().getTitleSize());
            }
            if (newsItem.isStick()) {
                itemViewHolder.setVisible(R.id.ttdp_news_stick, true).setTextColor(R.id.ttdp_news_stick, Color.parseColor(AppConfig.getInstance().getStickColor()));
            } else {
                itemViewHolder.setVisible(R.id.ttdp_news_stick, false);
            }
            itemViewHolder.setText(R.id.ttdp_news_source, FormatUtils.formatTime(newsItem.getPublishTime(), 12));
            if (!xlFont) {
                itemViewHolder.setTextSize(R.id.ttdp_news_source, AppConfig.getInstance().getSourceSize());
            }
            itemViewHolder.setTextColor(R.id.ttdp_news_source, Color.parseColor(AppConfig.getInstance().getSourceColor()));
            itemViewHolder.setText(R.id.ttdp_news_comment_count, "" + FormatUtils.formatCount(newsItem.getCommentCount(), 2));
            if (!xlFont) {
                itemViewHolder.setTextSize(R.id.ttdp_news_comment_count, AppConfig.getInstance().getCommentSize());
            }
            itemViewHolder.setTextColor(R.id.ttdp_news_comment_count, Color.parseColor(AppConfig.getInstance().getCommentColor()));
            if (!xlFont) {
                itemViewHolder.setTextSize(R.id.ttdp_news_comment_text, AppConfig.getInstance().getCommentSize());
            }
            itemViewHolder.setTextColor(R.id.ttdp_news_comment_text, Color.parseColor(AppConfig.getInstance().getCommentColor()));
            // A title counts as read if the item's own flag is set or ReportManager has recorded
            // its group id, so a fresh item object for an already read group still shows greyed.
            if (newsItem.isRead() || ReportManager.getInstance().isRead(newsItem.getGroupId())) {
                itemViewHolder.setTextColor(R.id.ttdp_news_title, AppContextHolder.getContext().getResources().getColor(R.color.ttdp_news_source_text_color));
            } else {
                itemViewHolder.setTextColor(R.id.ttdp_news_title, Color.parseColor(AppConfig.getInstance().getTitleColor()));
            }
            // The listener is notified on every bind, so a row rebound while scrolling reports
            // again.
            if (!(this.params == null || this.params.mListener == null)) {
                HashMap eventParams = new HashMap();
                eventParams.put("group_id", newsItem.getGroupId());
                eventParams.put("category_name", this.channel);
                eventParams.put("enter_from", NewsLogger.getEnterFrom(this.channel));
                this.params.mListener.onDPNewsOtherC(eventParams);
            }
            View dislikeView = itemViewHolder.findView(R.id.ttdp_news_item_dislike);
            if (dislikeView != null) {
                DisplayUtils.setHitArea(dislikeView, DisplayUtils.dpToPx(20.0f));
                // The dislike button is hidden for stuck items, items flagged as no-dislike, or
                // when the dislike mode is 0. The early return is safe because wiring the button
                // is the last step.
                if (newsItem.isStick() || newsItem.isNoDislike() || AppConfig.getInstance().getDislikeMode() == 0) {
                    itemViewHolder.setVisible(R.id.ttdp_news_item_dislike, false);
                    return;
                }
                itemViewHolder.setVisible(R.id.ttdp_news_item_dislike, true);
                itemViewHolder.setOnClickListener(R.id.ttdp_news_item_dislike, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (NewsListItem.this.callback != null) {
                            // Reads the item at click time through getItemData, so the callback
                            // gets whichever item this presenter holds then.
                            NewsListItem.this.callback.onItemAction(dislikeView, NewsListItem.getItemData(NewsListItem.this));
                        }
                    }
                });
            }
        }
    }

    public static Object getItemData(NewsListItem newsListItem) {
        return newsListItem.item;
    }

    /**
     * Returns true when the tag is not a FavoriteItem or its group id differs from this item's;
     * for example tag group 5 against item group 7 gives true. Otherwise it returns the sameGroup
     * field.
     */
    public boolean isSameGroup() {
        Object tag = this.holder.getTag(R.id.ttdp_news_item_view_layout);
        if (!(tag instanceof FavoriteItem) || ((FavoriteItem) tag).getGroupId() != this.item.getGroupId()) {
            return true;
        }
        return this.sameGroup;
    }

    @Override
    public void onItemClick(ItemViewHolder itemViewHolder, int i) {
        // Steps run in order: open the screen, report the click, then mark read and grey the title
        // at once, without waiting for a rebind.
        FavoriteItem newsItem = this.item;
        if (newsItem != null) {
            if (newsItem.isDrawVideo()) {
                NewsItemPresenter.openDrawVideo(this.params, newsItem);
            } else {
                NewsItemPresenter.openNewsDetail(this.channel, this.params, newsItem);
            }
            if (!(this.params == null || this.params.mListener == null)) {
                HashMap eventParams = new HashMap();
                eventParams.put("group_id", newsItem.getGroupId());
                eventParams.put("category_name", this.channel);
                eventParams.put("enter_from", NewsLogger.getEnterFrom(this.channel));
                eventParams.put("content_type", newsItem.isVideo() ? "video" : "text");
                eventParams.put("title", newsItem.getTitle());
                eventParams.put("video_duration", newsItem.getVideoDuration());
                eventParams.put("video_size", newsItem.getVideoSize());
                eventParams.put("category", newsItem.getCategory());
                if (newsItem.getAuthor() != null) {
                    eventParams.put("author_name", newsItem.getAuthor().getName());
                }
                eventParams.put("is_stick", newsItem.isStick());
                eventParams.put("cover_list", newsItem.getCoverImageList());
                this.params.mListener.onDPNewsItemClick(eventParams);
            }
            newsItem.setRead(true);
            itemViewHolder.setTextColor(R.id.ttdp_news_title, AppContextHolder.getContext().getResources().getColor(R.color.ttdp_news_source_text_color));
            ReportManager.getInstance().markRead(newsItem.getGroupId());
        }
    }

    @Override
    public void onSizeChanged(int i) {
        super.onSizeChanged(i);
        // When isSameGroup returns false, the raw comment count is written unformatted and the
        // configured size is applied, even under the XL font.
        if (!isSameGroup()) {
            this.holder.setText(R.id.ttdp_news_comment_count, "" + this.item.getCommentCount());
            this.holder.setTextSize(R.id.ttdp_news_comment_count, AppConfig.getInstance().getCommentSize());
            this.holder.setTextColor(R.id.ttdp_news_comment_count, Color.parseColor(AppConfig.getInstance().getCommentColor()));
        }
    }
}
