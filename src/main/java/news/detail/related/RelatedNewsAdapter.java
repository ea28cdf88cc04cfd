/*
 * Feeds related news and ad entries to a recycler list through three delegates (ad, image and
 * video) and can cut the list short after a set number of news items. setAdPosition stores that
 * number and refreshes the list. getItemCount then reports only the rows up to and including that
 * news item. bindListener hands one callback to all three delegates.
 */
package news.detail.related;

import android.content.Context;
import android.view.View;

import app.ad.AdSlotInfo;
import app.adapter.BaseRecyclerAdapter;
import app.adapter.ViewHolderBase;
import app.entity.FavoriteItem;

import java.util.ArrayList;
import java.util.List;

public class RelatedNewsAdapter extends BaseRecyclerAdapter {
    private ImageItemDelegate imageDelegate;
    private VideoItemDelegate videoDelegate;
    private int adPosition = -1;
    private AdItemDelegate adDelegate;

    /**
     * Returns the index just past the adPosition-th FavoriteItem, or -1 when cutting is off or
     * there are too few news items. For example, with [news, ad, news, news] and adPosition 2, the
     * count reaches 2 at index 2, giving 3. With adPosition 0 the check passes on the first
     * element, giving 1 for any non-empty list.
     */
    private int computeVisibleLimit() {
        if (adPosition <= -1) {
            return -1;
        }
        List<Object> all = getItems();
        int cnt = 0;
        for (int i = 0; i < all.size(); i++) {
            Object obj = all.get(i);
            if (obj instanceof FavoriteItem) {
                cnt++;
            }
            if (cnt >= adPosition) {
                // the list ends right after the adPosition-th news item
                return i + 1;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        int total = super.getItemCount();
        int limit = computeVisibleLimit();
        // The list is trimmed only by a positive limit smaller than its size; -1 leaves every item
        // visible.
        if (limit > 0 && limit < total) {
            return limit;
        }
        return total;
    }

    public interface Callback {
        void onOpenDetail();

        AdSlotInfo getAd();

        long getAdShowTime();

        long getAdDuration();

        NewsDetailContext getDetailConfig();

        void onItemClick(View itemView, int position);
    }

    public RelatedNewsAdapter(Context context) {
        super(context);
    }

    @Override
    public List<ViewHolderBase> getItemViews() {
        adDelegate = new AdItemDelegate();
        imageDelegate = new ImageItemDelegate();
        videoDelegate = new VideoItemDelegate();
        List<ViewHolderBase> delegates = new ArrayList<>();
        delegates.add(adDelegate);
        delegates.add(imageDelegate);
        delegates.add(videoDelegate);
        return delegates;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
        notifyDataSetChanged();
    }

    /**
     * This reaches only the delegates built by getItemViews. Each new getItemViews call replaces
     * them with delegates that have no listener.
     */
    public void bindListener(Callback listener) {
        if (adDelegate != null) {
            adDelegate.setListener(listener);
        }
        if (imageDelegate != null) {
            imageDelegate.setListener(listener);
        }
        if (videoDelegate != null) {
            videoDelegate.setListener(listener);
        }
    }

    public boolean hasItemsBeyondAds() {
        int limit = computeVisibleLimit();
        // With a limit of -1 this returns true for any non-empty list.
        return getItems().size() > limit;
    }
}
