package sdk.feed.core.lib.api;

import app.model.ShopOrderList;
import app.net.NewsLoadCallback;
import dp.api.request.FavoriteItemParser;
import i.g.a.c.network2.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

/** The news related to an article, parsed as stream items. */
public final class ShopOrderApi {
    private ShopOrderApi() {
    }

    public static void loadPage(String category, long groupId, long itemId, long fromGroupId, NewsLoadCallback<ShopOrderList> callback) {
        Map<String, String> params = ContentCall.params(category);
        params.put("category", category == null ? "__all__" : category);
        params.put("group_id", String.valueOf(groupId));
        params.put("item_id", String.valueOf(itemId));
        params.put("from_gid", String.valueOf(fromGroupId));
        ContentCall.post(String.format(ApiUrls.relatedUrl(), groupId, itemId), params, new ContentCall.Parser<ShopOrderList>() {
            @Override
            public ShopOrderList parse(JSONObject json) {
                return FavoriteItemParser.parseStream(json, true);
            }
        }, callback);
    }
}
