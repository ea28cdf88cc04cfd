/*
 * Loads one FavoriteItem for a news detail request and hands it to a NewsCallback. load calls
 * FavoriteItemParser.loadShopOrders, passing channelId as source, request.category as cover URL
 * and the request's extra map, and the async callback delivers the first item, or null on error or
 * an empty result. A loading flag lets only one request run at a time.
 */
package app.news.widget;

import android.support.annotation.Nullable;

import com.bytedance.sdk.dp.DPWidgetNewsParams;

import app.net.NewsLoadCallback;
import app.entity.FavoriteItem;
import app.model.ShopOrderList;
import dp.api.request.FavoriteItemParser;
import dp.api.request.RequestOptions;
import news.detail.related.NewsDetailContext;

public class NewsLoader {
    private NewsCallback callback;
    private DPWidgetNewsParams newsParams;
    private NewsDetailContext request;
    private String channelId;


    /**
     * Set by load and cleared in both response paths, so a second load while one is pending
     * returns immediately.
     */
    private boolean loading = false;

    public NewsLoader(NewsDetailContext request, NewsCallback callback) {
        this.request = request;
        this.callback = callback;

        // With a null request, newsParams and channelId stay null and load returns at once.
        if (request != null) {
            newsParams = request.newsParams;
            channelId = request.groupId;
        }
    }

    public void load() {
        if (request == null) {
            return;
        }

        if (loading) {
            return;
        }
        loading = true;
        FavoriteItemParser.loadShopOrders(new NewsLoadCallback<ShopOrderList>() {
            @Override
            public void onError(int code, String msg, @Nullable ShopOrderList result) {
                setLoading(false);
                // getCallback reads the field when the response arrives, so a release during the
                // request leaves it null and the result is dropped.
                if (getCallback() != null) {
                    getCallback().onNewsLoaded(null);
                }
            }

            @Override
            public void onSuccess(ShopOrderList result) {
                setLoading(false);
                if (getCallback() != null) {
                    FavoriteItem item = null;
                    // Example: items [a, b] gives a; a null result, null list or empty list gives
                    // null.
                    if (result != null && result.getItems() != null && !result.getItems().isEmpty()) {
                        item = result.getItems().get(0);
                    }
                    getCallback().onNewsLoaded(item);
                }
            }
        }, RequestOptions.create().setSource(channelId).setCoverUrl(request.category), request.getExtraMap());
    }

    /**
     * Nulling request makes later load calls return at once; an in-flight request still clears
     * loading when it answers.
     */
    public void release() {
        callback = null;
        newsParams = null;
        request = null;
    }

    private NewsCallback getCallback() {
        return callback;
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }

    public interface NewsCallback {
        void onNewsLoaded(FavoriteItem item);
    }
}
