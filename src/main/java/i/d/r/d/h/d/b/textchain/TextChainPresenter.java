/*
 * Requests a page of items through AdLoader and keeps only the available ones. On success it hands
 * them to the widget before the caller's callback. Each outcome is mirrored to the params
 * listener, with request-id and per-item metadata maps. setWidget and setParams must be called
 * before load. The requesting flag drops any new request until the pending one has answered.
 */
package i.d.r.d.h.d.b.textchain;

import android.support.annotation.Nullable;

import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import app.util2.Logger2;
import dp.api.result.ErrorMessages;
import app.net.NewsLoadCallback;
import app.entity.FavoriteItem;
import i.g.a.c.network2.AdLoader;
import dp.api.request.RequestOptions;
import app.model.ShopOrderList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextChainPresenter {

    private TextChainWidget widget;
    private final String source = "open_sv_daoliu_card";
    /**
     * Set when a request starts and cleared in both response paths. While it is set, further load
     * calls return at once and their callbacks never fire.
     */
    private boolean requesting = false;
    private DPWidgetTextChainParams params;

    public TextChainPresenter() {
    }

    public void load(final IDPWidgetFactory.Callback callback) {
        requestFeeds(true, callback);
    }

    /**
     * 请求信息流数据
     *
     * @param callback 请求回调
     */
    private void requestFeeds(boolean async, final IDPWidgetFactory.Callback callback) {
        if (requesting) {
            return;
        }
        requesting = true;

        // The listener hears of the start only when params and its listener exist; the callback
        // argument is not told.
        if (params != null && params.mListener != null) {
            params.mListener.onDPRequestStart(null);
            Logger2.log("TextLinkPresenter", "onDPRequestStart");
        }

        // The page size is taken from the article level chosen in the params.
        RequestOptions options = RequestOptions.create()
                .setCoverUrl(source)
                .setTitle("video_text_chain")
                .setAuthor(params.mScene)
                .setPageSize(params.mArticleLevel.getLevel());
        AdLoader.getInstance().loadShopOrders(new NewsLoadCallback<ShopOrderList>() {
            @Override
            public void onError(int code, String message, @Nullable ShopOrderList data) {
                Logger2.log("TextLinkPresenter", "text chain error: " + code + ", " + message);
                // The flag is cleared before the callback runs, so the callback may start a new
                // load.
                requesting = false;
                if (callback != null) {
                    callback.onError(code, message);
                }
                notifyRequestFail(code, message, data);
            }

            @Override
            public void onSuccess(ShopOrderList feedsResponse) {
                List<FavoriteItem> validFeeds = filterFeeds(feedsResponse.getItems());
                Logger2.log("TextLinkPresenter", "text chain response: " + validFeeds.size());
                // An empty filtered list is reported as error -3 to the callback and the params
                // listener.
                if (validFeeds.size() == 0) {
                    onError(-3, ErrorMessages.getMessage(-3), feedsResponse);
                    return;
                }
                requesting = false;
                // The widget receives the filtered feeds before callback.onSuccess, so the widget
                // handed over already holds data and updates its view if one exists.
                widget.setFeeds(validFeeds);
                if (callback != null) {
                    callback.onSuccess(widget);
                }
                // The listener is given the unfiltered response, not validFeeds. With 3 items of
                // which 1 is unavailable, the widget gets 2 feeds while the listener gets 3 maps.
                notifyRequestSuccess(feedsResponse);
            }
        }, options, null);
    }

    /**
     * Keeps only items whose isAvailable is true, in their original order, in a new list; the
     * input list is left unchanged.
     */
    private List<FavoriteItem> filterFeeds(List<FavoriteItem> feeds) {
        List<FavoriteItem> validFeeds = new ArrayList<>();
        for (FavoriteItem entity : feeds) {
            if (entity.isAvailable()) {
                validFeeds.add(entity);
            }
        }
        return validFeeds;
    }

    private void notifyRequestFail(int code, String msg, ShopOrderList feedsResponse) {
        if (params == null || params.mListener == null) {
            return;
        }
        // Without a response body the listener gets a null map. Otherwise it gets a map holding
        // only the request id.
        if (feedsResponse == null) {
            params.mListener.onDPRequestFail(code, msg, null);
            Logger2.log("TextLinkPresenter", "onDPRequestFail: code = " + code + ", msg = " + msg);
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("req_id", feedsResponse.getRequestId());

        params.mListener.onDPRequestFail(code, msg, map);
        Logger2.log("TextLinkPresenter", "onDPRequestFail: code = " + code + ", msg = " + msg + ", map = " + map.toString());
    }

    private void notifyRequestSuccess(ShopOrderList feedsResponse) {
        if (params == null || params.mListener == null) {
            return;
        }
        // An empty or missing response is reported to the listener as failure -3 even though this
        // is the success path.
        if (feedsResponse == null) {
            params.mListener.onDPRequestFail(-3, ErrorMessages.getMessage(-3), null);
            Logger2.log("TextLinkPresenter", "onDPRequestFail: code = -3, msg = " + ErrorMessages.getMessage(-3));
            return;
        }

        List<FavoriteItem> feeds = feedsResponse.getItems();
        if (feeds == null || feeds.isEmpty()) {
            params.mListener.onDPRequestFail(-3, ErrorMessages.getMessage(-3), null);
            Logger2.log("TextLinkPresenter", "onDPRequestFail: code = -3, msg = " + ErrorMessages.getMessage(-3));
            return;
        }

        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        // Each item yields one map with the shared request id and its own metadata; author_name is
        // left out when the item has no author.
        for (FavoriteItem entity : feeds) {
            map.put("req_id", feedsResponse.getRequestId());
            map.put("group_id", entity.getGroupId());
            map.put("title", entity.getTitle());
            map.put("video_duration", entity.getVideoDuration());
            map.put("video_size", entity.getVideoSize());
            map.put("category", entity.getCategory());
            if (entity.getAuthor() != null) {
                map.put("author_name", entity.getAuthor().getName());
            }
            map.put("content_type", entity.getContentType());
            map.put("is_stick", entity.isStick());
            map.put("cover_list", entity.getCoverImageList());
            list.add(map);
            // A fresh map is started after each add, so every list entry is its own map rather
            // than one map overwritten repeatedly.
            map = new HashMap<>();
        }

        params.mListener.onDPRequestSuccess(list);
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> itemMap = list.get(i);
            Logger2.log("TextLinkPresenter", "onDPRequestSuccess i = " + i + ", map = " + itemMap.toString());
        }
    }

    /**
     * Must be set before load, because requestFeeds reads mScene and mArticleLevel from it.
     */
    public void setParams(DPWidgetTextChainParams params) {
        this.params = params;
    }

    /**
     * The widget receives feeds on every successful response, including ones started by refresh.
     */
    public void setWidget(TextChainWidget widget) {
        this.widget = widget;
    }
}
