/*
 * Renders an ad slot inside a related-news row. setListener pulls the AdSlotInfo from the
 * adapter's callback, and bindView asks AdManager for the matching AdView, attaches an interaction
 * listener and puts the ad's view into the row's frame. When the user selects something inside the
 * ad, the callback's onItemClick is called with a null view and the row position.
 */
package news.detail.related;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.alralin.nounsdk.noun_lite.R;

import app.ad.AdSlotInfo;
import app.ad.AdView;
import app.ad.AdManager;
import sdk.ad.AdViewHelper;
import app.adapter.ViewHolderBase;
import app.adapter.ReasonViewHolder;
import sdk.model.AdFeedItem;

public class AdItemDelegate extends ViewHolderBase {
    private RelatedNewsAdapter.Callback listener;
    private AdSlotInfo ad;

    /**
     * The anonymous listener in loadAd reads this when an event fires, so a callback set after
     * binding is still the one notified.
     */
    public static RelatedNewsAdapter.Callback getListener(AdItemDelegate delegate) {
        return delegate.listener;
    }

    /**
     * The row's context must be an Activity. With any other context, or with a null loader or
     * holder, no interaction listener is attached.
     */
    private void loadAd(ReasonViewHolder holder, AdView adLoader, int position) {
        if (adLoader == null || holder == null) {
            return;
        }
        Activity activity = null;
        if (holder.getItemView() != null && holder.getItemView().getContext() instanceof Activity) {
            activity = (Activity) holder.getItemView().getContext();
        }
        if (activity == null) {
            return;
        }
        adLoader.setInteractionListener(activity, new AdView.InteractionListener() {
            @Override
            public void onSelected(int i, String s) {
                if (getListener(AdItemDelegate.this) != null) {
                    getListener(AdItemDelegate.this).onItemClick(null, position);
                }
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {

            }
        });
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_item_news_related_ad;
    }

    @Override
    public void bindView(ReasonViewHolder holder, Object model, int position) {
        FrameLayout adFrame = (FrameLayout) holder.getView(R.id.ttdp_news_related_item_ad_frame);
        // The slot comes from the last non-null listener passed to setListener. If no ad view is
        // available, the frame keeps whatever it held before.
        AdView adLoader = AdManager.getInstance().getAd(ad);
        if (adLoader == null) {
            return;
        }
        loadAd(holder, adLoader, position);
        View v = adLoader.getAdView();
        if (v != null) {
            // Clearing the frame first keeps a single ad view in it when a recycled row is bound
            // again.
            adFrame.removeAllViews();
            adFrame.addView(v);
            AdViewHelper.adjustLayout(adFrame);
        }
    }

    @Override
    public boolean isForViewType(Object model, int position) {
        return model instanceof AdFeedItem;
    }

    public void setListener(RelatedNewsAdapter.Callback listener) {
        this.listener = listener;
        // A null listener is still stored, but the previously cached ad slot stays in place.
        if (listener == null) {
            return;
        }
        ad = listener.getAd();
    }
}
