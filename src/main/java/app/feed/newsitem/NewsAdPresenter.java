/*
 * Presents a list row holding a ready ad view that AdManager looks up with the presenter's ad
 * request. Each bind empties the row's ad frame, fetches the ad, optionally gives the row rounded
 * styling, registers an interaction listener that reports selections to the host, and then adds
 * the ad view. With rounded set, the row also gets 12 dp side margins.
 */
package app.feed.newsitem;

import android.app.Activity;
import android.graphics.Outline;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.alralin.nounsdk.noun_lite.R;

import app.util2.AppContextHolder;
import app.util2.DisplayUtils;
import app.ad.AdManager;
import app.ad.AdView;
import app.feed.holder.ItemViewHolder;
import app.feed.core.module.model.FavoriteAd;

public class NewsAdPresenter extends NewsItemPresenter<FavoriteAd> {

    /**
     * When true, the row gets 12 dp side margins, a white background and a clip outline with 15 dp
     * rounded corners.
     */
    public boolean rounded = false;

    public NewsAdPresenter(FavoriteAd item, boolean rounded) {
        super(item);
        this.rounded = rounded;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdp_item_news_ad;
    }

    @Override
    public void applyItemMargins(View itemRoot) {
        if (rounded) {
            ViewGroup.LayoutParams lp = itemRoot.getLayoutParams();
            if (lp != null) {
                // The cast requires the row to sit in a RecyclerView; a row with no layout params
                // yet is skipped.
                RecyclerView.LayoutParams rlp = (RecyclerView.LayoutParams) lp;
                rlp.leftMargin = DisplayUtils.dp2px(12.0F);
                rlp.rightMargin = DisplayUtils.dp2px(12.0F);
                itemRoot.setLayoutParams(rlp);
            }
        }
    }

    @Override
    public void bindItem(ItemViewHolder holder) {
        FrameLayout adFrame = (FrameLayout) holder.findView(R.id.ttdp_news_item_ad_frame);
        // The frame holds a single ad view; earlier views are removed first, because a recycled
        // row may still hold another ad, also when this bind has no ad or no ad view to show.
        adFrame.removeAllViews();
        // adRequest must have been set through setAdRequest; a null result leaves the frame empty.
        AdView adData = AdManager.getInstance().getAd(adRequest);
        if (adData == null) {
            return;
        }
        if (rounded) {
            holder.itemView.setBackgroundColor(AppContextHolder.getContext().getResources().getColor(R.color.ttdp_white_color));
            // The outline is computed from the view's size each time it is requested, so it
            // follows resizes, and setClipToOutline clips the ad content to the rounded shape.
            holder.itemView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
                    outline.setRoundRect(rect, DisplayUtils.dp2px(15.0F));
                }
            });
            holder.itemView.setClipToOutline(true);
        }
        // The listener is registered before the view check, so it is set even when getAdView
        // returns null.
        bindAdView(holder, adData);
        View adView = adData.getAdView();
        if (adView == null) {
            return;
        }
        adFrame.addView(adView);
    }

    private void bindAdView(ItemViewHolder holder, AdView adView) {
        if (adView == null || holder == null) {
            return;
        }
        Activity activity = null;
        // The row's context must be an Activity; otherwise no listener is registered and ad
        // selections are not reported.
        if (holder.itemView.getContext() instanceof Activity) {
            activity = (Activity) holder.itemView.getContext();
        }

        if (activity == null) {
            return;
        }
        adView.setInteractionListener(activity, new AdView.InteractionListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSelected(int code, String msg) {
                // Reports the row's ad item to the host with a null view and ignores code and msg;
                // the other three events do nothing.
                if (callback != null) {
                    callback.onItemAction(null, item);
                }
            }

            @Override
            public void onRefuse() {

            }

            @Override
            public void onShow() {

            }
        });
    }
}
