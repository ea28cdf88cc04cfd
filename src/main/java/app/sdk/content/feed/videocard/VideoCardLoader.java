package app.sdk.content.feed.videocard;

import android.support.annotation.Nullable;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.entity.FavoriteItem;
import app.exposure.ExposureHelper;
import app.model.ShopOrderList;
import app.net.NewsLoadCallback;
import app.util2.AppContextHolder;
import dp.api.request.FavoriteItemParser;
import dp.api.request.RequestOptions;

/**
 * Loads the video card a news list shows in place of a video-card item: the first videos of the
 * list's channel, asked for with the card item's group id.
 */
public final class VideoCardLoader {
    private VideoCardLoader() {
    }

    public static VideoCardLoader create() {
        return new VideoCardLoader();
    }

    /** Asks the channel's stream and hands the callback a card of at most count of its videos. */
    public void load(String channel, DPWidgetVideoCardParams params, final IDPWidgetFactory.Callback callback,
                     long groupId, final int count, final ExposureHelper.Listener listener) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("from_gid", groupId);
        RequestOptions options = RequestOptions.create().setCoverUrl(channel)
                .setAuthor(params == null ? null : params.mScene);
        FavoriteItemParser.loadShopOrderList(new NewsLoadCallback<ShopOrderList>() {
            @Override
            public void onSuccess(ShopOrderList data) {
                List<FavoriteItem> videos = new ArrayList<>();
                for (FavoriteItem item : data.getItems()) {
                    if (item.isVideo() && videos.size() < count) {
                        videos.add(item);
                    }
                }
                if (callback == null) {
                    return;
                }
                if (videos.isEmpty()) {
                    callback.onError(-3, "no videos in the channel");
                } else {
                    callback.onSuccess(new VideoCardElement(AppContextHolder.getContext(), videos, listener));
                }
            }

            @Override
            public void onError(int code, String msg, @Nullable ShopOrderList data) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        }, options, extra);
    }
}
