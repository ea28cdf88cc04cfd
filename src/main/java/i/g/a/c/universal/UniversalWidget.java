/*
 * Host-facing widget for the universal card. It has no view of its own and exposes its feed only
 * as native data items. load builds a new presenter wired to this widget and its params, and the
 * presenter fills feeds through setFeeds before calling the host callback. refresh reloads the
 * same way, and destroy clears the feed cache entry keyed by the params' hash code.
 */
package i.g.a.c.universal;

import android.support.annotation.NonNull;
import android.view.View;

import com.bytedance.sdk.dp.DPWidgetUniversalParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import app.core.BaseWidget;
import app.sdk.main.core.cache.FeedCache;
import app.entity.FavoriteItem;
import app.sdk.main.core.report.EventReporter;

import java.util.ArrayList;
import java.util.List;

public class UniversalWidget extends BaseWidget {
    private String scene;
    private UniversalPresenter presenter;
    private DPWidgetUniversalParams params;
    private IDPWidgetFactory.Callback callback;
    /**
     * Null until the first successful load. After that it holds only the video items chosen by the
     * presenter.
     */
    private List<FavoriteItem> feeds;

    public UniversalWidget(String scene, DPWidgetUniversalParams params, IDPWidgetFactory.Callback callback) {
        this.scene = scene;
        this.params = params;
        this.callback = callback;
    }

    public void setFeeds(@NonNull List<FavoriteItem> items) {
        this.feeds = items;
    }

    /**
     * Each call creates a new presenter with its own loading flag, so a refresh starts a new
     * request even while an earlier one is still pending.
     */
    public void load() {
        presenter = new UniversalPresenter();
        presenter.setWidget(this);
        presenter.setParams(params);
        presenter.load(callback);
    }

    @Override
    public void destroy() {
        if (params != null) {
            // The cache key is params.hashCode(), so only the entry stored under this same params
            // object is removed.
            FeedCache.getInstance().remove(params.hashCode());
        }
    }

    @Override
    public View getView() {
        // The widget renders nothing itself; hosts build their UI from getApiDatas.
        return null;
    }

    @Override
    public List<IDPNativeData> getApiDatas() {
        // Each call wraps the feeds in new UniversalFeedData objects. Before the first load
        // succeeds, the list is empty.
        List<IDPNativeData> list = new ArrayList<>();
        if (feeds != null) {
            for (FavoriteItem f : feeds) {
                UniversalFeedData data = new UniversalFeedData(f, scene, params);
                list.add(data);
            }
        }
        return list;
    }

    @Override
    public void refresh() {
        super.refresh();
        // Reload with the host's callback so that requestData actually sends the request.
        load();
    }

    @Override
    public void reportShow() {
        super.reportShow();
        // Reports the first feed item as the shown content, or null when nothing has loaded yet.
        EventReporter.reportShow("video_universal_interface",
                params.mComponentPosition,
                params.mScene,
                feeds != null && !feeds.isEmpty() ? feeds.get(0) : null,
                null);
    }
}
