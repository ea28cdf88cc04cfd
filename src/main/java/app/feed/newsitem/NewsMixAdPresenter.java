/*
 * Presents an ad row whose ad is loaded asynchronously for a specific feed item. bindItem
 * remembers the holder, applies rounded styling, and loadAd either requests an ad or reuses the
 * one already held. showAd attaches the ad view only when the ad still belongs to this item and
 * the view has no parent yet. onRecycle clears the holder and destroys the ad, so a load that
 * completes after recycling is destroyed instead of shown.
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
import app.feed.core.module.ad.AdLoader;
import app.ad.AdManager;
import app.feed.core.module.ad.AdRequestBuilder;
import app.ad.AdView;
import app.feed.holder.ItemViewHolder;
import app.entity.FavoriteItem;

import java.util.List;

public class NewsMixAdPresenter extends NewsItemPresenter<FavoriteItem> {

    /**
     * Non-null only between bindItem and onRecycle; the load callback checks it to detect a
     * recycled row.
     */
    private ItemViewHolder holder;
    /**
     * At most one ad is kept; it is destroyed on recycle, and a later bind then loads a new one.
     */
    private AdView adData;
    private boolean rounded;

    public NewsMixAdPresenter(FavoriteItem item, boolean rounded) {
        super(item);
        this.rounded = rounded;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdp_item_news_ad_mix;
    }

    @Override
    public void applyItemMargins(View itemRoot) {
        if (rounded) {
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
    public void bindItem(ItemViewHolder h) {
        // Stored before the null check so that onRecycle and the load callback see the current
        // row.
        this.holder = h;
        if (this.item == null) {
            return;
        }
        if (rounded) {
            holder.itemView.setBackgroundColor(AppContextHolder.getContext().getResources().getColor(R.color.ttdp_white_color));
            holder.itemView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
                    outline.setRoundRect(rect, DisplayUtils.dp2px(15.0F));
                }
            });
            holder.itemView.setClipToOutline(true);
        }
        // load ad!
        loadAd(item);
    }

    private void loadAd(FavoriteItem item) {
        // Each bind that finds no held ad starts a request; if several finish, only the first is
        // kept and the rest are destroyed by the check below.
        if (adData == null) {
            AdRequestBuilder b = AdRequestBuilder.create()
                    .setAdId(item.getAdId())
                    .setFeedItem(item);
            AdManager.getInstance().loadAd(adRequest, b, new AdLoader.AdLoadCallback() {
                @Override
                public void onLoaded(List<AdView> list) {
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    AdView loaded = list.get(0);
                    if (holder == null || adData != null) {
                        // The row was recycled or already has an ad; this result is not shown.
                        if (loaded != null) {
                            loaded.destroy();
                        }
                        return;
                    }
                    adData = loaded;
                    showAd();
                }

                @Override
                public void onError(int errCode, String errMsg) {

                }
            });
        } else {
            showAd();
        }
    }

    private void showAd() {
        if (item == null) {
            return;
        }
        // The ad's own feed item must have the same group id as this row's item; on a mismatch
        // nothing is attached.
        if (adData == null || adData.getFeedItem().getGroupId() != item.getGroupId()) {
            // showing the invalid ad data
            return;
        }
        FrameLayout adFrame = (FrameLayout) holder.findView(R.id.ttdp_news_item_ad_frame_mix);
        bindAdView(holder, adData);
        View adView = adData.getAdView();
        if (adView == null) {
            return;
        }
        // A view that already has a parent is left alone, because adding it to another parent
        // throws IllegalStateException; a rebind with the view still in this frame therefore does
        // nothing.
        if (adView.getParent() != null) {
            return;
        }
        // The frame is emptied first so that it holds only this ad view.
        adFrame.removeAllViews();
        adFrame.addView(adView);
    }

    private void bindAdView(ItemViewHolder holder, AdView adView) {
        if (adView == null || holder == null) {
            return;
        }
        Activity activity = null;
        // The row's context must be an Activity; otherwise no listener is registered and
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
                // Reports the row's item to the host with a null view; the other events do
                // nothing.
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

    @Override
    public void onRecycle(ItemViewHolder h) {
        super.onRecycle(h);
        holder = null;
        // un registry the ad
        if (adData != null) {
            adData.destroy();
            adData = null;
        }
    }
}
