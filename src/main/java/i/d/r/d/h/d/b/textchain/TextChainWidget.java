/*
 * A text-chain widget that owns a presenter, which fetches feed items and pushes them back through
 * setFeeds. The view is built lazily from whatever feeds are held at that moment. A later setFeeds
 * updates an existing view in place. getApiDatas wraps each held item as native data, and refresh
 * re-runs the presenter with no callback. load must run before refresh.
 */
package i.d.r.d.h.d.b.textchain;

import android.support.annotation.NonNull;
import android.view.View;

import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.core.business.bucomponent.textlink.DPTextChainView;

import app.core.BaseWidget;
import app.ad.AdManager;
import app.entity.FavoriteItem;
import dp.api.report.FeedEventReporter;

import java.util.ArrayList;
import java.util.List;

public class TextChainWidget extends BaseWidget {

    private DPWidgetTextChainParams params;
    private String source;

    private List<FavoriteItem> feeds;
    private TextChainPresenter presenter;
    private IDPWidgetFactory.Callback callback;

    private DPTextChainView textChainView;

    public TextChainWidget(String source, DPWidgetTextChainParams params, IDPWidgetFactory.Callback callback) {
        this.source = source;
        this.params = params;
        this.callback = callback;
    }

    /**
     * Before getView has run, the feeds are only stored and are used when the view is first
     * created.
     */
    public void setFeeds(@NonNull List<FavoriteItem> feeds) {
        this.feeds = feeds;
        if (textChainView != null) {
            textChainView.setFeeds(feeds, params, source);
        }
    }

    /**
     * A new presenter is created on each call; the caller's callback receives this widget once the
     * request succeeds.
     */
    public void load() {
        presenter = new TextChainPresenter();
        presenter.setWidget(this);
        presenter.setParams(params);
        presenter.load(callback);
    }

    @Override
    public void destroy() {
        if (params != null) {
            AdManager.getInstance().release(params.hashCode());
        }
    }

    @Override
    public List<IDPNativeData> getApiDatas() {
        // Returns an empty list, not null, when no feeds have arrived yet; a new wrapper is made
        // for every item on every call.
        List<IDPNativeData> nativeDataList = new ArrayList<>();
        if (feeds != null) {
            for (FavoriteItem feedsEntity : feeds) {
                nativeDataList.add(new TextChainNativeData(feedsEntity, source, params));
            }
        }
        return nativeDataList;
    }

    @Override
    public View getView() {
        if (textChainView == null) {
            // If getView runs before any response, the view is created with null feeds and filled
            // later by setFeeds.
            textChainView = DPTextChainView.create(params, feeds, source);
        }
        return textChainView;
    }

    @Override
    public void refresh() {
        super.refresh();
        // Reuses the presenter made by load, so load must have been called first. With a null
        // callback, only the widget and the params listener learn the result.
        presenter.load(null);
    }

    @Override
    public void reportShow() {
        super.reportShow();
        // The first held feed item is attached to the show event; null is sent when there are no
        // feeds.
        FeedEventReporter.reportShow("video_text_chain", params.mComponentPosition, params.mScene,
                feeds == null || feeds.isEmpty() ? null : feeds.get(0), null);
    }
}
