/*
 * Loads the feed for a universal widget and reports the outcome both to the host factory callback
 * and to the params' listener. The widget drives it by calling setWidget and setParams first, then
 * load. On success the presenter keeps only the video items and stores them in the widget, and the
 * widget becomes the callback result. A loading flag lets only one request run per presenter
 * instance. Every failure path, including an empty video list, goes through the same error branch.
 */
package i.g.a.c.universal;

import android.support.annotation.Nullable;

import com.bytedance.sdk.dp.DPWidgetUniversalParams;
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

public class UniversalPresenter {
    private final String cardType = "open_sv_daoliu_card";
    private DPWidgetUniversalParams params;
    /**
     * Set before the request is sent and cleared in both the success and error branches, so a
     * second call made while a request is pending is dropped.
     */
    private boolean loading = false;
    private UniversalWidget widget;

    /**
     * The list must not be null. The original order of the video items is kept.
     */
    private List<FavoriteItem> filterVideos(final List<FavoriteItem> items) {
        List<FavoriteItem> videoList = new ArrayList<>();
        for (FavoriteItem item : items) {
            if (item.isVideo()) {
                videoList.add(item);
            }
        }
        return videoList;
    }

    private void requestData(boolean showToast, @Nullable final IDPWidgetFactory.Callback callback) {
        // A missing callback stops the request before loading is set, so a later call with a
        // callback can still proceed.
        if (callback == null) {
            Logger2.log("UniversalPresenter", "UniversalPresenter IDPWidgetFactory.Callback is null");
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        if (params != null && params.mListener != null) {
            params.mListener.onDPRequestStart(null);
            Logger2.log("UniversalPresenter", "onDPRequestStart");
        }

        // params must be set by now, because the request options read mScene and mArticleLevel
        // without a null check.
        AdLoader.getInstance().loadShopOrders(new NewsLoadCallback<ShopOrderList>() {
            @Override
            public void onError(int errCode, String errMsg, @Nullable ShopOrderList list) {
                Logger2.log("UniversalPresenter", "universal interface error: " + errCode + ", " + errMsg);
                loading = false;
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
                notifyFail(errCode, errMsg, list);
            }

            @Override
            public void onSuccess(ShopOrderList list) {
                // A response whose items include no video, e.g. three articles, is routed to
                // onError with code -3. That branch clears loading, fails the callback and calls
                // notifyFail with the list, so the listener still gets the req_id.
                List<FavoriteItem> feeds = filterVideos(list.getItems());
                Logger2.log("UniversalPresenter", "universal interface response: " + feeds.size());
                if (feeds.size() == 0) {
                    onError(-3, ErrorMessages.getMessage(-3), list);
                    return;
                }
                // loading is cleared before the widget is handed out, so a refresh triggered from
                // onSuccess is not dropped.
                loading = false;
                // setWidget must have been called before load, or this dereferences null.
                widget.setFeeds(feeds);
                if (callback != null) {
                    callback.onSuccess(widget);
                }
                notifySuccess(list);
            }
        }, RequestOptions.create()
                .setCoverUrl("open_sv_daoliu_card")
                .setTitle("video_universal_interface")
                .setAuthor(params.mScene)
                .setPageSize(params.mArticleLevel.getLevel()), null);
    }

    private void notifyFail(int code, String msg, ShopOrderList list) {
        if (params != null && params.mListener != null) {
            // Without a response list there is no request id to attach, so the listener gets a
            // null extras map.
            if (list == null) {
                params.mListener.onDPRequestFail(code, msg, null);
                Logger2.log("UniversalPresenter", "onDPRequestFail: code = " + code + ", msg = " + msg);
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("req_id", list.getReqId());
            params.mListener.onDPRequestFail(code, msg, map);
            Logger2.log("UniversalPresenter", "onDPRequestFail: code = " + code + ", msg = " + msg + ", map = " + map.toString());
        }
    }

    /**
     * Builds one map per item from the full response list, not the filtered videos. A response
     * with 3 items of which 1 is a video gives the widget 1 feed but sends the listener 3 maps.
     */
    private void notifySuccess(ShopOrderList list) {
        if (params != null && params.mListener != null) {
            // A null or empty item list is reported as failure code -3, even though this method is
            // only reached on success.
            if (list == null) {
                params.mListener.onDPRequestFail(-3,
                        ErrorMessages.getMessage(-3),
                        null);
                Logger2.log("UniversalPresenter", "onDPRequestFail: code = -3, msg = " + ErrorMessages.getMessage(-3));
                return;
            }
            List<FavoriteItem> items = list.getItems();
            if (items == null || items.isEmpty()) {
                params.mListener.onDPRequestFail(-3,
                        ErrorMessages.getMessage(-3),
                        null);
                Logger2.log("UniversalPresenter", "onDPRequestFail: code = -3, msg = " + ErrorMessages.getMessage(-3));
                return;
            }
            List<Map<String, Object>> result = new ArrayList<>();
            Map<String, Object> map = new HashMap<>();
            for (FavoriteItem item : items) {
                map.put("req_id", list.getReqId());
                map.put("group_id", item.getGroupId());
                map.put("title", item.getTitle());
                map.put("video_duration", item.getVideoDuration());
                map.put("video_size", item.getVideoSize());
                map.put("category", item.getCategory());
                // author_name is left out of the map when the item has no author, rather than
                // stored as null.
                if (item.getAuthor() != null) {
                    map.put("author_name", item.getAuthor().getName());
                }
                map.put("content_type", item.getContentType());
                map.put("is_stick", item.isStick());
                map.put("cover_list", item.getCoverImageList());
                result.add(map);
                // A fresh map is needed for each item; reusing the old one would make every list
                // entry the same object holding the last item's values.
                map = new HashMap<>();
            }
            params.mListener.onDPRequestSuccess(result);
            for (int i = 0; i < result.size(); i++) {
                Map<String, Object> itemMap = result.get(i);
                Logger2.log("UniversalPresenter", "onDPRequestSuccess i = " + i + ", map = " + itemMap.toString());
            }
        }
    }

    public void setWidget(final UniversalWidget widget) {
        this.widget = widget;
    }

    public void setParams(DPWidgetUniversalParams params) {
        this.params = params;
    }

    /**
     * showToast is always passed as true from here.
     */
    public void load(final IDPWidgetFactory.Callback callback) {
        this.requestData(true, callback);
    }
}
