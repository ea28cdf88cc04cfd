/*
 * Loads a banner card for one params and placement pair; bind() must run before load(), which
 * calls AdLoader.loadShopOrders with options built from those two values. On success only playable
 * items are kept, and the first one becomes a BannerNativeAd passed to the factory callback; if no
 * playable items remain, the result becomes error -3. Outcomes are also reported to the params'
 * IDPDrawListener, with one map per returned item on success and the response's req_id on failure.
 * A loading flag lets only one request run at a time per presenter.
 */
package app.banner;

import android.support.annotation.Nullable;

import com.bytedance.sdk.dp.DPWidgetBannerParams;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import app.entity.FavoriteItem;
import app.model.ShopOrderList;
import dp.api.result.ErrorMessages;
import app.net.NewsLoadCallback;
import i.g.a.c.network2.AdLoader;
import dp.api.request.RequestOptions;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerPresenter {

    private DPWidgetBannerParams params;

    /**
     * Set when a request starts and cleared in both outcomes; while it is true, further requests
     * are dropped without calling their callback.
     */
    private boolean loading = false;
    private String placement;

    /**
     * Keeps list order; an empty input gives an empty list.
     */
    private List<FavoriteItem> filterPlayable(List<FavoriteItem> items) {
        List<FavoriteItem> result = new ArrayList<>();
        for (FavoriteItem item : items) {
            if (item.isPlayable()) {
                result.add(item);
            }

        }
        return result;
    }

    /**
     * Extras carry req_id only when a response exists; otherwise the listener gets null extras.
     */
    private void reportFailure(int code, String msg, ShopOrderList response) {
        if (params != null) {
            IDPDrawListener listener = params.mListener;
            if (listener != null) {
                Map map;
                if (response == null) {
                    listener.onDPRequestFail(code,msg,null);
                    Logger2.log("BannerPresenter","onDPRequestFail: code = "+code+", msg = "+msg);
                } else {
                    map = new HashMap();
                    map.put("req_id", response.getReqId());
                    listener.onDPRequestFail(code, msg, map);
                    Logger2.log("BannerPresenter","onDPRequestFail: code = "+code+", msg = "+msg+", map = "+map.toString());
                }
            }
        }
    }

    private void reportSuccess(ShopOrderList response) {
        if (params != null) {
            IDPDrawListener listener = params.mListener;
            if (listener != null) {
                int code;
                String msg;
                // A null response, or one with no items, is reported to the listener as failure
                // -3.
                if (response == null) {
                    code = -3;
                    msg = ErrorMessages.getMessage(code);
                    listener.onDPRequestFail(code, msg, null);
                    Logger2.log("BannerPresenter","onDPRequestFail: code = "+code+", msg = "+msg);
                } else {
                    // Every item of the response is reported here, including items filterPlayable
                    // dropped, so the listener may see more items than the card was built from.
                    List<FavoriteItem> items = response.getItems();
                    if (items != null && !items.isEmpty()) {
                        List list = new ArrayList();
                        Map map = new HashMap();
                        for (FavoriteItem favoriteItem : items) {
                            map.put("req_id", response.getReqId());
                            map.put("group_id", favoriteItem.getGroupId());
                            map.put("title", favoriteItem.getTitle());
                            map.put("video_duration", favoriteItem.getVideoDuration());
                            map.put("video_size", favoriteItem.getVideoSize());
                            map.put("category", favoriteItem.getCategory());
                            if (favoriteItem.getAuthor() != null) {
                                map.put("author_name", favoriteItem.getAuthor().getName());
                            }
                            map.put("content_type", favoriteItem.getContentType());
                            map.put("is_stick", favoriteItem.isStick());
                            map.put("cover_list", favoriteItem.getCoverImageList());
                            list.add(map);
                            // A fresh map per item, so each list entry holds one item's fields;
                            // author_name is absent when the item has no author.
                            map = new HashMap();
                        }
                        listener.onDPRequestSuccess(list);
                        for (int i = 0; i < list.size(); i++) {
                            Logger2.log("BannerPresenter","onDPRequestSuccess i = "+i+", map = "+((Map) list.get(i)).toString());
                        }
                    } else {

                        code = -3;
                        msg = ErrorMessages.getMessage(code);
                        listener.onDPRequestFail(code, msg, null);
                        Logger2.log("BannerPresenter","onDPRequestFail: code = "+code+", msg = "+msg);
                    }
                }
            }
        }
    }

    private void requestCards(boolean refresh, IDPWidgetFactory.Callback callback) {
        if (callback == null) {
            Logger2.log("BannerPresenter","BannerPresenter IDPWidgetFactory.Callback is null");
            return;
        }
        // A call made while a request is in flight returns without touching its callback.
        if (!loading) {
            loading = true;
            if (params != null) {
                IDPDrawListener listener = params.mListener;
                if (listener != null) {
                    listener.onDPRequestStart(null);
                    Logger2.log("BannerPresenter","onDPRequestStart");
                }
            }
            // Placement, width, height and scene travel in the request options through
            // setCoverUrl, setSpeed, setVolume and setAuthor.
            AdLoader.getInstance().loadShopOrders(
                    new NewsLoadCallback<ShopOrderList>() {

                        @Override
                        public void onSuccess(ShopOrderList response) {

                            // For example, three items of which one is playable yield a card built
                            // from that one item.
                            List<FavoriteItem> items = filterPlayable(response.getItems());

                            Logger2.log("BannerPresenter","banner response: " + items.size());

                            if (items.size() == 0) {
                                // Going through onError clears loading, and both the callback and
                                // the listener see -3 with the response's req_id.
                                onError(-3, ErrorMessages.getMessage(-3), response);
                                return;
                            }

                            // Cleared before the callback runs, so a load started from inside the
                            // callback is not dropped.
                            loading = false;
                            callback.onSuccess(new BannerNativeAd(items.get(0),
                                    params, placement));
                            // The listener is told only after the factory callback has received
                            // the card.
                            reportSuccess(response);

                        }

                        @Override
                        public void onError(int code, String message,
                                                @Nullable ShopOrderList response) {
                            Logger2.log("BannerPresenter","video single card error: " + code + ", " + message);
                            loading = false;
                            callback.onError(code, message);
                            reportFailure(code, message, response);
                        }
                    },
                    RequestOptions.create().setCoverUrl(placement)
                            .setSpeed(params.mWidth)
                            .setVolume(params.mHeight)
                            .setTitle("video_banner")
                            .setAuthor(params.mScene),
                    null);
        }
    }

    public void load(IDPWidgetFactory.Callback callback) {
        // The refresh argument is always true here.
        requestCards(true, callback);
    }

    /**
     * Must come before load(), because requestCards reads both fields.
     */
    public void bind(DPWidgetBannerParams params, String placement) {
        this.params = params;
        this.placement = placement;
    }

}
