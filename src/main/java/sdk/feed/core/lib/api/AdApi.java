package sdk.feed.core.lib.api;

import app.entity.FavoriteItem;
import app.model.BannerListResponse;
import app.model.CategoryListResponse;
import app.model.TokenResponse;
import app.net.NewsLoadCallback;
import i.g.a.c.network2.ApiUrls;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** The drama (skit) requests: several items at once, the category list and one drama's episodes. */
public final class AdApi {
    private AdApi() {
    }

    /** Fetches the given items by their group ids; the answer's data is kept as its text. */
    public static void loadAds(List<FavoriteItem> items, NewsLoadCallback<TokenResponse> callback) {
        StringBuilder ids = new StringBuilder();
        for (FavoriteItem item : items) {
            if (item == null) {
                continue;
            }
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(item.getGroupId());
        }
        Map<String, String> params = ContentCall.params(null);
        params.put("ids", ids.toString());
        ContentCall.post(ApiUrls.skitMgetUrl(), params, new ContentCall.Parser<TokenResponse>() {
            @Override
            public TokenResponse parse(JSONObject json) {
                TokenResponse result = ContentCall.base(new TokenResponse(), json);
                result.setData(json.optString("data", null));
                return result;
            }
        }, callback);
    }

    public static void loadBanners(String partner, int offset, int count, NewsLoadCallback<BannerListResponse> callback) {
        Map<String, String> params = ContentCall.params(partner);
        params.put("offset", String.valueOf(offset));
        params.put("count", String.valueOf(count));
        ContentCall.post(ApiUrls.skitCategoryUrl(), params, new ContentCall.Parser<BannerListResponse>() {
            @Override
            public BannerListResponse parse(JSONObject json) {
                BannerListResponse result = ContentCall.base(new BannerListResponse(), json);
                result.setCount(json.optInt("total", 0));
                return result;
            }
        }, callback);
    }

    /** One page of a drama's episodes (offset is the first episode, count the page size). */
    public static void loadCategories(String partner, long dramaId, int offset, int count, NewsLoadCallback<CategoryListResponse> callback) {
        Map<String, String> params = ContentCall.params(partner);
        params.put("skit_id", String.valueOf(dramaId));
        params.put("offset", String.valueOf(offset));
        params.put("count", String.valueOf(count));
        ContentCall.post(ApiUrls.skitDetailUrl(), params, new ContentCall.Parser<CategoryListResponse>() {
            @Override
            public CategoryListResponse parse(JSONObject json) {
                return ContentCall.base(new CategoryListResponse(), json);
            }
        }, callback);
    }
}
