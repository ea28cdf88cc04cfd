/*
 * Loads a page of feed items for native news or video widgets and hands them to the caller's
 * listener as native data objects. Both loads share one loading flag on the instance, so a second
 * load on the same presenter is ignored while one is pending. Each load builds request options
 * from the widget params and calls the shared shop-order loader. On success it wraps every
 * returned item: news items become NewsNativeData that carry the params, and video items become
 * base native data under a fixed card category.
 */
package app.feed.nativedata;

import android.support.annotation.Nullable;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.DPWidgetVideoParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.core.business.bunative.BaseNativeData;

import app.util2.Logger2;
import dp.api.request.RequestOptions;
import app.model.ShopOrderList;
import dp.api.util.StringUtils2;
import app.entity.FavoriteItem;
import dp.api.request.FavoriteItemParser;
import dp.api.result.ErrorMessages;
import app.net.NewsLoadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativePresenter {

    /**
     * Set before a request starts and cleared in onError or when a non-empty list arrives; while
     * it is true, both load methods return at once without calling the listener.
     */
    private boolean loading;

    public void loadNews(final IDPNativeData.DPNativeDataListener listener, final DPWidgetNewsParams params) {
        // A missing listener or missing params can only be logged, because there is no listener to
        // report to.
        if (listener == null || params == null) {
            Logger2.log("NativePresenter", "NativeDataListener is null or params is null");
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        Map<String, Object> endReason = new HashMap<>();
        // The end reason records whether the widget sits outside or inside and is sent with the
        // request.
        endReason.put("end_type", params.mIsOutside ? "outside" : "inside");
        // The options carry the channel category as coverUrl, the fixed title sdk_api, and the
        // scene as author.
        FavoriteItemParser.loadShopOrders(new NewsLoadCallback<ShopOrderList>() {
            @Override
            public void onError(int code, String msg, @Nullable ShopOrderList response) {
                Logger2.log("NativePresenter", "native data error: " + code + ", " + msg);
                loading = false;
                listener.onDPError(code, msg);
            }

            @Override
            public void onSuccess(ShopOrderList response) {
                List<FavoriteItem> list = response.getItems();
                Logger2.log("NativePresenter", "native data response: " + list.size());
                // An empty page is reported to the listener as error -3 with its stored message,
                // not as an empty list.
                if (list.size() == 0) {
                    listener.onDPError(-3, ErrorMessages.getMessage(-3));
                    return;
                }
                loading = false;
                List<IDPNativeData> nativeDataList = new ArrayList<>(list.size());
                for (FavoriteItem feed : list) {
                    // Each item gets the channel category and the same params, which it uses later
                    // to open its detail page.
                    nativeDataList.add(createNewsData(feed, params.mChannelCategory, params));
                }
                listener.onDPNativeDataLoad(nativeDataList);
            }
        }, RequestOptions.create().setCoverUrl(params.mChannelCategory).setTitle("sdk_api").setAuthor(params.mScene), endReason);

    }

    private IDPNativeData createNewsData(FavoriteItem feed, String category, DPWidgetNewsParams params) {
        return new NewsNativeData(feed, category, params);
    }

    public void loadVideo(final IDPNativeData.DPNativeDataListener listener, final DPWidgetVideoParams params) {
        if (listener == null || params == null) {
            Logger2.log("NativePresenter", "NativeDataListener is null or params is null");
            return;
        }
        if (StringUtils2.isEmpty(params.mChannel)) {
            Logger2.log("NativePresenter", "channel is null");
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        String title = null;
        // The channel picks the request title, for example channel_banner becomes video_banner; an
        // unmatched channel leaves title null, and that is only logged.
        switch(params.mChannel) {
            case "channel_text_chain":
                title = "video_text_chain";
                break;
            case "channel_banner":
                title = "video_banner";
                break;
            case "channel_inner_push":
                title = "video_inner_push";
                break;
        }
        if (title == null) {
            Logger2.log("NativePresenter", "channel is illegal");
        }

        // Video requests send the fixed card category as coverUrl, the channel title, the scene as
        // author and the article level as page size, with no end reason.
        FavoriteItemParser.loadShopOrders(new NewsLoadCallback<ShopOrderList>() {
            @Override
            public void onError(int code, String msg, @Nullable ShopOrderList response) {
                Logger2.log("NativePresenter", "native data error: " + code + ", " + msg);
                loading = false;
                listener.onDPError(code, msg);
            }

            @Override
            public void onSuccess(ShopOrderList response) {
                List<FavoriteItem> list = response.getItems();
                Logger2.log("NativePresenter", "native data response: " + list.size());
                if (list.size() == 0) {
                    listener.onDPError(-3, ErrorMessages.getMessage(-3));
                    return;
                }
                loading = false;
                List<IDPNativeData> nativeDataList = new ArrayList<>(list.size());
                for (FavoriteItem feed : list) {
                    // Video items need no params, so the base type is used with the same fixed
                    // category as the request.
                    nativeDataList.add(new BaseNativeData(feed, "open_sv_daoliu_card"));
                }
                listener.onDPNativeDataLoad(nativeDataList);
            }
        }, RequestOptions.create().setCoverUrl("open_sv_daoliu_card").setTitle(title).setAuthor(params.mScene).setPageSize(params.mArticleLevel.getLevel()), null);

    }

}
