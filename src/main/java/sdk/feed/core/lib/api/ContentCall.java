package sdk.feed.core.lib.api;

import android.text.TextUtils;

import app.net.NewsLoadCallback;
import app.request.NetResponse;
import app.request.RequestBuilderBase;
import app.sdk.shop.core.base.ApiResult;
import app.util2.CryptoUtils;
import com.bytedance.sdk.dp.utils.JSON;
import dp.api.request.FavoriteItemParser;
import dp.api.request.RequestOptions;
import dp.api.result.ErrorMessages;
import dp.http.HttpClient;
import dp.net.callback.StringCallback;

import java.util.Map;

import org.json.JSONObject;

/**
 * The one form request the content APIs share: signed common parameters tagged with the partner,
 * the answer parsed into its result, and ret != 0 reported as an error with its message.
 */
final class ContentCall {
    interface Parser<T extends ApiResult> {
        T parse(JSONObject json);
    }

    private ContentCall() {
    }

    static Map<String, String> params(String partner) {
        return FavoriteItemParser.buildCommonParams(RequestOptions.create().setCoverUrl(partner));
    }

    static <T extends ApiResult> void post(String url, Map<String, String> params, final Parser<T> parser,
                                             final NewsLoadCallback<T> callback) {
        HttpClient.newRequest()
                .url(url)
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
                        T result = parser.parse(json);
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

    /** The base fields (ret, msg, req_id) and the raw answer, for results read from it later. */
    static <T extends ApiResult> T base(T result, JSONObject json) {
        result.parseBase(json);
        result.setRawJson(json);
        return result;
    }
}
