/*
 * Wraps one FavoriteItem as a banner widget: it exposes the item's title, author, comment count
 * and publish time, lazily builds a BannerCardView for it, and hands out a BannerNativeData for
 * it. A listener registered on the shared EventBus at construction keeps the item current. Pair
 * events for the same group id swap in a replacement, which may be null, and owner events swap in
 * any non-null item; either redraws the card if it already exists. destroy() releases the
 * AdManager entry keyed by the params hash and unregisters the listener.
 */
package app.banner;

import android.view.View;

import com.bytedance.sdk.dp.DPWidgetBannerParams;
import com.bytedance.sdk.dp.IDPNativeData;

import app.ad.AdManager;
import app.base2.Event2;
import app.base2.EventBus;
import app.base2.EventListener;
import app.entity.FavoriteItem;
import app.model2.OwnerModel;
import app.model2.PairModel;
import dp.api.report.FeedEventReporter;
import app.core.BaseWidget;

import java.util.ArrayList;
import java.util.List;

public class BannerNativeAd extends BaseWidget {

    /**
     * Current item, replaced by bus events; while it is null, every getter returns its empty
     * value.
     */
    private FavoriteItem feed;
    private BannerCardView bannerView;
    private DPWidgetBannerParams params;
    private String cardSource;

    public BannerNativeAd(FavoriteItem feed, DPWidgetBannerParams widgetParams, String cardSource) {
        this.feed = feed;
        this.params = widgetParams;
        this.cardSource = cardSource;
        // The eventListener field initializer runs before this constructor body, so the listener
        // registered here is never null.
        EventBus.getInstance().register(eventListener);

    }

    private EventListener eventListener = new EventListener() {

        @Override
        public void onModel(Event2 model) {
            if (model instanceof PairModel) {
                PairModel m = (PairModel) model;
                FavoriteItem allItem = m.getFirst();
                FavoriteItem filterItem = m.getSecond();
                if (allItem == null){ return ; }
                // Only a pair whose first item has the current item's group id applies; while the
                // current item is null, all pair events are ignored.
                if (feed == null || allItem.getGroupId() != feed.getGroupId()) {
                    return;
                } else {
                    // The second item replaces the current one even when null, which clears the
                    // card through update(null, params, null).
                    feed = filterItem;
                    // Before getView() has run there is no card yet, and the new item is used when
                    // the card is created.
                    if (bannerView == null) {
                        return;
                    } else if (feed == null) {
                        bannerView.update(null,
                                params, null);
                    } else {
                        bannerView.update(feed,
                                params, feed.getCoverImage());
                    }
                }
            } else if (model instanceof OwnerModel) {
                OwnerModel m = (OwnerModel) model;
                FavoriteItem first = m.getOwner();
                // Owner events skip the group check: any non-null owner becomes the current item.
                if (first != null) {
                    feed = first;
                    if (bannerView != null) {
                        bannerView.update(feed,
                                params, feed.getCoverImage());
                    }
                }
            }

        }
    };

    @Override
    public void destroy() {
        // The release key is params.hashCode(), so it depends on the params object this widget was
        // built with.
        if (params !=null) { AdManager.getInstance().release(params.hashCode()); }
        // Stops bus events from reaching this widget after it is destroyed.
        EventBus.getInstance().unregister(eventListener);
    }

    @Override
    public List<IDPNativeData> getApiDatas() {
        List<IDPNativeData> datas = new ArrayList<>();
        // With no item this returns an empty list, not null.
        if (feed != null) {
            datas.add(new BannerNativeData(feed, cardSource, params));
        }
        return datas;
    }

    @Override
    public int getCommentCount() {
        if (feed == null) {
            return 0;
        } else {
            return feed.getCommentCount();
        }
    }

    @Override
    public long getPublishTime() {
        if (feed == null) {
            return 0;
        } else {
            // Scales the stored value by 1000 in long arithmetic, for example 12 becomes 12000.
            return feed.getPublishTime() * 1000L;
        }
    }

    @Override
    public String getTitle() {
        if (feed == null) {
            return "";
        } else {
            return feed.getTitle();
        }
    }

    @Override
    public String getUserName() {
        // Guards against both a missing item and a missing author.
        if (feed == null || feed.getAuthor() == null) {
            return "";
        } else {
            return feed.getAuthor().getName();
        }
    }

    @Override
    public View getView() {
        // Created once; later item changes reach it through update() rather than through a new
        // view.
        if (bannerView == null) {
            bannerView = BannerCardView.create(params, feed, cardSource);
        }
        return bannerView;
    }

    @Override
    public void reportShow() {
        super.reportShow();
        DPWidgetBannerParams localParams = params;
        // Reads params fields directly, so params must be set by the time a show is reported.
        FeedEventReporter.reportShow("video_banner", localParams.mComponentPosition, localParams.mScene, feed, null);
    }

}
