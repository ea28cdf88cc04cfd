package sdk.feed.core.lib.api;

import app.model.ShopDetail;
import app.net.NewsLoadCallback;
import i.g.a.c.network2.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

/** The play info (video model) of one video. */
public final class ShopApi {
    private ShopApi() {
    }

    public static void loadDetail(String partner, String videoId, NewsLoadCallback<ShopDetail> callback) {
        Map<String, String> params = ContentCall.params(partner);
        params.put("video_id", videoId);
        ContentCall.post(ApiUrls.videoModelUrl(), params, new ContentCall.Parser<ShopDetail>() {
            @Override
            public ShopDetail parse(JSONObject json) {
                return ContentCall.base(new ShopDetail(), json);
            }
        }, callback);
    }
}
