package dp.api.request;

import android.text.TextUtils;

import com.bytedance.sdk.dp.utils.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.entity.Drama;
import app.model.BannerListResponse;
import app.net.NewsLoadCallback;
import app.request.NetResponse;
import app.request.RequestBuilderBase;
import app.util2.CryptoUtils;
import dp.api.result.ErrorMessages;
import dp.http.HttpClient;
import dp.net.callback.StringCallback;
import i.g.a.c.network2.ApiUrls;

/**
 * The drama search request of the content gateway.
 */
public class DramaApi {

    /**
     * One page (from 1) of the dramas whose title holds query; byEpisode searches the dramas' descriptions
     * too. The answer's "has_more" tells whether a next page exists.
     */
    public static void searchDrama(String partner, String query, boolean byEpisode, int page, int count,
                                   final NewsLoadCallback<BannerListResponse> callback) {
        Map<String, String> params = FavoriteItemParser.buildCommonParams(RequestOptions.create().setCoverUrl(partner));
        params.put("query", query == null ? "" : query);
        params.put("search_type", byEpisode ? "episode" : "title");
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        HttpClient.newRequest()
                .url(ApiUrls.skitSearchUrl())
                .params(params)
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Salt", CryptoUtils.getSalt())
                .enqueue(new StringCallback<String>() {
                    @Override
                    public void onSuccess(RequestBuilderBase request, NetResponse<String> response) {
                        if (callback == null) {
                            return;
                        }
                        JSONObject json = JSON.build(response.payload);
                        if (json == null) {
                            callback.onError(-2, ErrorMessages.getMessage(-2), null);
                            return;
                        }
                        BannerListResponse result = parse(json);
                        if (result.isSuccess()) {
                            callback.onSuccess(result);
                        } else {
                            String msg = result.getMsg();
                            callback.onError(result.getCode(), TextUtils.isEmpty(msg) ? ErrorMessages.getMessage(result.getCode()) : msg, result);
                        }
                    }

                    @Override
                    public void onFailure(RequestBuilderBase request, int code, String msg, Throwable throwable) {
                        if (callback != null) {
                            callback.onError(code, msg, null);
                        }
                    }
                });
    }

    private static BannerListResponse parse(JSONObject json) {
        BannerListResponse result = new BannerListResponse();
        result.parseBase(json);
        result.setRawJson(json);
        List<Drama> dramas = new ArrayList<>();
        JSONArray data = json.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                Drama drama = new Drama();
                drama.id = item.optLong("id");
                drama.title = item.optString("title");
                drama.total = item.optInt("total");
                drama.type = item.optString("type");
                drama.requestId = result.getReqId();
                dramas.add(drama);
            }
        }
        result.setDramaList(dramas);
        result.setCount(dramas.size());
        result.setEnabled(json.optBoolean("has_more", false));
        return result;
    }
}
