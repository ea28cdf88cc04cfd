/*
 * Talks to two social endpoints. fetchFollowList requests a paged list of AuthorInfo entries.
 * fetchUserList sends a request to the followers or following URL and gets back one FollowResult.
 * Each request's form fields come from its own builder, with nonce, server-second timestamp and
 * signature made together. followListParams reads a PageParams, and userListParams reads a
 * FollowParams and adds device and network details. Author objects in both replies are parsed by
 * FavoriteItemParser.parseAuthorInfo. The callback gets onSuccess when the parsed object reports
 * success, and otherwise onError with the server's message or a looked-up one.
 */
package dp.api.request;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import app.model.ProductReviewPage;
import app.model.SkuStockResponse;
import app.request.NetResponse;
import app.request.RequestBuilderBase;
import app.tracking.PartnerCodec;
import app.util2.AppContextHolder;
import app.common.ServerTime;
import app.util2.CryptoUtils;
import dp.common.DeviceUtils;
import app.util2.MapUtils;

import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import dp.net.callback.StringCallback;
import i.g.a.c.network2.ApiUrls;
import dp.vod.VodHelper;
import dp.token.TokenManager;
import app.entity.AuthorInfo;
import app.entity.FollowResult;
import app.config.AppConfig;
import dp.http.HttpClient;
import dp.net.Metrics;
import dp.api.result.ErrorMessages;
import app.net.NewsLoadCallback;

public class SocialApi {

    public static ProductReviewPage parseFollowList(JSONObject jsonObject) {
        return socialList(jsonObject);
    }

    /**
     * Skips entries that are not JSON objects and entries for which the author parser returns
     * null, so the list can be shorter than the data array.
     */
    private static List<AuthorInfo> parseUserList(JSONArray jsonArray) {
        List<AuthorInfo> users = new ArrayList<>();
        if (jsonArray == null) {
            return users;
        }
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            JSONObject itemJson = jsonArray.optJSONObject(i);
            if (itemJson != null) {
                AuthorInfo authorInfo = parseUserInfo(itemJson);
                if (authorInfo != null) {
                    users.add(authorInfo);
                }
            }
        }
        return users;
    }

    private static Map<String, String> followListParams(PageParams params) {
        Map<String, String> ret = new HashMap<>();
        // count is clamped to at least 1, so a count of 0 or -5 is sent as "1". cursor is sent as
        // is.
        ret.put("count", String.valueOf(Math.max(1, params.getCount())));
        ret.put("cursor", String.valueOf(params.getCursor()));

        // order_field and scene are added only under MapUtils.putIfNotEmpty's rule, never put
        // directly.
        MapUtils.putIfNotEmpty("order_field", params.getOrderField(), ret);
        MapUtils.putIfNotEmpty("scene", params.getScene(), ret);

        String nonce = CryptoUtils.generateNonce();
        String ts = String.valueOf(ServerTime.INSTANCE.now() / 1000);
        String signature = CryptoUtils.sign(nonce, DevInfo.sSecureKey, ts);

        ret.put("signature", signature);
        ret.put("timestamp", ts);
        ret.put("nonce", nonce);

        // The partner is encoded from null, as in the other request builders of this package.
        String partner = null;
        ret.put("partner", PartnerCodec.encode(partner));
        ret.put("access_token", TokenManager.getInstance().getAccessToken());

        ret.put("sdk_version", "4.9.0.1");

        ret.put("siteid", AppConfig.getInstance().getSiteId());

        return ret;
    }

    /**
     * Sends client description fields (OS version, SDK and VOD versions, client type, network type
     * string, device type and API level) next to the signed fields and the FollowParams values.
     */
    private static Map<String, String> userListParams(boolean isFollowers, FollowParams params) {
        Map<String, String> ret = new HashMap<>();

        String nonce = CryptoUtils.generateNonce();
        String ts = String.valueOf(ServerTime.INSTANCE.now() / 1000);
        String signature = CryptoUtils.sign(nonce, DevInfo.sSecureKey, ts);
        String partner = null;
        String accToken = TokenManager.getInstance().getAccessToken();

        ret.put("partner", PartnerCodec.encode(partner));
        ret.put("access_token", accToken);
        ret.put("os_version", DeviceUtils.getOsVersion());
        ret.put("sdk_version", "4.9.0.1");
        ret.put("vod_version", VodHelper.getVodVersion());
        ret.put("type", DeviceUtils.getClientType(AppContextHolder.getContext()) + "");
        ret.put("os", "Android");
        ret.put("ac", NetworkUtils.getNetworkTypeString(AppContextHolder.getContext()));
        ret.put("dt", DeviceUtils.getDeviceType());
        ret.put("os_api", Build.VERSION.SDK_INT + "");
        ret.put("signature", signature);
        ret.put("timestamp", ts);
        ret.put("nonce", nonce);

        // category_name and user_id are put even when null. source is always sent, as "0" if never
        // set.
        ret.put("category_name", params.categoryName);
        ret.put("user_id", params.userId);
        ret.put("source", String.valueOf(params.source));
        // from_gid is sent only when positive: 0 leaves it out, while 123 sends "123".
        if (params.fromGid > 0) {
            ret.put("from_gid", String.valueOf(params.fromGid));
        }

        ret.put("siteid", AppConfig.getInstance().getSiteId());

        return ret;
    }

    /**
     * params must not be null, because followListParams reads its count and cursor directly.
     */
    public static void fetchFollowList(PageParams params, final NewsLoadCallback<ProductReviewPage> callback) {
        HttpClient.newRequest()
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Salt", CryptoUtils.getSalt())
                .url(ApiUrls.followListUrl())
                .params(followListParams(params))
                .enqueue(new StringCallback<String>() {
                    @Override
                    public void onFailure(RequestBuilderBase request, int code, String message, Throwable error) {
                        if (callback != null) {
                            callback.onError(code, message, null);
                        }
                    }

                    @Override
                    public void onSuccess(RequestBuilderBase request, NetResponse<String> builder) {
                        // The whole parse runs only when a callback exists. Without one, the reply
                        // is neither parsed nor timed, and no AuthorMixRsp-style metric is
                        // recorded under FollowListRsp.
                        if (callback != null) {
                            try {
                                // Only JSON building and parsing are timed, not the network round
                                // trip.
                                long startParse = SystemClock.elapsedRealtime();
                                JSONObject content = JSON.build(builder.payload);
                                ProductReviewPage result = parseFollowList(content);
                                long rt = SystemClock.elapsedRealtime() - startParse;
                                Metrics.record("FollowListRsp", rt);

                                if (result.isSuccess()) {
                                    callback.onSuccess(result);
                                } else {
                                    int code = result.getCode();
                                    String message = result.getMsg();
                                    if (TextUtils.isEmpty(message)) {
                                        message = ErrorMessages.getMessage(code);
                                    }
                                    callback.onError(code, message, result);
                                }
                            } catch (Throwable e) {
                                callback.onError(-2, ErrorMessages.getMessage(-2), null);
                            }
                        }
                    }
                });
    }

    /**
     * The followers flag only picks the URL; the response is parsed the same way for both URLs.
     */
    public static void fetchUserList(final boolean followers, FollowParams params, final NewsLoadCallback<SkuStockResponse> callback) {
        HttpClient.newRequest()
                .url(followers ? ApiUrls.followersUrl() : ApiUrls.followingUrl())
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Salt", CryptoUtils.getSalt())
                .params(userListParams(followers, params))
                .enqueue(new StringCallback<String>() {
                    @Override
                    public void onFailure(RequestBuilderBase request, int code, String message, Throwable error) {
                        if (callback != null) {
                            callback.onError(code, message, null);
                        }
                    }

                    @Override
                    public void onSuccess(RequestBuilderBase request, NetResponse<String> builder) {
                        try {
                            JSONObject resp = JSON.build(builder.payload);
                            SkuStockResponse result = parseUserListResponse(resp);
                            if (result.isSuccess()) {
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            } else {
                                // The error code here is read with getStock, which
                                // userListResponse fills from the reply's top-level "code" field.
                                int code = result.getStock();
                                String message = result.getMsg();
                                if (TextUtils.isEmpty(message)) {
                                    message = ErrorMessages.getMessage(code);
                                }
                                if (callback != null) {
                                    callback.onError(code, message, result);
                                }
                            }
                        } catch (Throwable e) {
                            // A parse error, or an exception thrown from callback.onSuccess inside
                            // this try, is reported as code -2.
                            if (callback != null) {
                                callback.onError(-2, ErrorMessages.getMessage(-2), null);
                            }
                        }
                    }
                });

    }

    public static SkuStockResponse parseUserListResponse(JSONObject jsonObject) {
        return userListResponse(jsonObject);
    }

    /**
     * The top-level code is stored as the response's stock value and copied into FollowResult's
     * status. The other fields come from the nested data object, and user_info goes through the
     * same author parser used for list entries.
     */
    private static SkuStockResponse userListResponse(JSONObject json) {
        SkuStockResponse resp = new SkuStockResponse();
        resp.setRawJson(json);
        resp.setStock(JSON.getInt(json, "code"));
        FollowResult result = new FollowResult();
        resp.setData(result);
        JSONObject data = JSON.getJsonObject(json, "data");
        result.setStatus(resp.getStock());
        result.setUserId(JSON.getString(data, "user_id"));
        result.setCreate(JSON.getBoolean(data, "create"));
        result.setDescription(JSON.getString(data, "description"));
        result.setUserInfo(parseUserInfo(JSON.getJsonObject(data, "user_info")));
        return resp;
    }

    /**
     * This single delegate means list entries and a user_info object are parsed exactly alike.
     */
    private static AuthorInfo parseUserInfo(JSONObject jsonObject) {
        return FavoriteItemParser.parseAuthorInfo(jsonObject);
    }

    /**
     * total is stored through setPage, cursor through setPageSize and has_more through setHasMore.
     * The data array becomes the AuthorInfo list, and the raw JSON is kept.
     */
    private static ProductReviewPage socialList(JSONObject json) {
        ProductReviewPage result = new ProductReviewPage();
        result.setRawJson(json);
        result.setPage(JSON.getInt(json, "total"));
        result.setPageSize(JSON.getInt(json, "cursor"));
        result.setHasMore(JSON.getBoolean(json, "has_more"));
        result.setData(parseUserList(JSON.getJsonArray(json, "data")));
        return result;
    }
}
