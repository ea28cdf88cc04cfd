package sdk.feed.core.lib.api;

import app.model.CouponResponse;
import app.net.NewsLoadCallback;
import i.g.a.c.network2.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

/** Blocking (block true) or unblocking an author. */
public final class CouponApi {
    private CouponApi() {
    }

    public static void load(String userId, boolean block, NewsLoadCallback<CouponResponse> callback) {
        Map<String, String> params = ContentCall.params(null);
        params.put("user_id", userId);
        ContentCall.post(block ? ApiUrls.blockUrl() : ApiUrls.unblockUrl(), params, new ContentCall.Parser<CouponResponse>() {
            @Override
            public CouponResponse parse(JSONObject json) {
                return ContentCall.base(new CouponResponse(), json);
            }
        }, callback);
    }
}
