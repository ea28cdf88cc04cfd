/*
 * Fetches mix data from the mix endpoint in two forms. fetchMixList (platform_source 2) returns a
 * page of FavoriteItem entries, and fetchAuthorMixes (platform_source 1) returns a page of MixInfo
 * entries. Both add paging fields to the shared signed parameters from buildCommonParams, enqueue
 * a form request, and parse the JSON reply. The parsed object's isSuccess decides between
 * onSuccess and onError. Parsing runs in layers: public wrappers, then private top-level mappers,
 * then per-element list parsers that skip non-object entries.
 */
package dp.api.request;

import android.os.SystemClock;
import android.text.TextUtils;

import dp.request.FormRequest;
import app.model.CartListResponse;
import app.model.OrderListResponse;
import app.request.NetResponse;
import app.request.RequestBuilderBase;
import app.tracking.PartnerCodec;
import app.util2.AppContextHolder;
import app.util2.CryptoUtils;
import app.util2.DeviceInfo;
import app.util2.DisplayUtils;

import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.utils.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import dp.net.callback.StringCallback;
import i.g.a.c.network2.ApiUrls;
import dp.token.TokenManager;
import app.entity.FavoriteItem;
import app.entity.MixInfo;
import app.config.AppConfig;
import dp.http.HttpClient;
import dp.net.Metrics;
import dp.api.result.ErrorMessages;
import app.net.NewsLoadCallback;
import app.common.ServerTime;

public class MixApi {

    public static CartListResponse parseMixList(JSONObject json) {
        return mixList(json);
    }

    /**
     * Keeps the order of the data array. A null array gives an empty list, and entries that are
     * not JSON objects are skipped, so [obj, 5, obj] yields two items.
     */
    private static List<FavoriteItem> parseMixItems(JSONArray jsonArray) {
        List<FavoriteItem> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            JSONObject itemJson = jsonArray.optJSONObject(i);
            if (itemJson != null) {
                FavoriteItem item = FavoriteItemParser.parse(itemJson);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Builds the request fields both mix calls share. The partner is encoded from null, so no
     * caller-chosen partner is sent here, unlike DiggApi, which forwards its partner argument.
     */
    private static Map<String, String> buildCommonParams() {
        Map<String, String> ret = new HashMap<>();

        // return value is not used
        DeviceInfo.getDid();

        // The signature is computed over this nonce and this server-seconds timestamp, so the
        // three values must be generated together for each request.
        String nonce = CryptoUtils.generateNonce();
        String ts = String.valueOf(ServerTime.INSTANCE.now() / 1000);
        String signature = CryptoUtils.sign(nonce, DevInfo.sSecureKey, ts);
        String accToken = TokenManager.getInstance().getAccessToken();

        ret.put("sdk_version", "4.9.0.1");
        ret.put("signature", signature);
        ret.put("timestamp", ts);
        ret.put("nonce", nonce);

        ret.put("partner", PartnerCodec.encode(null));
        ret.put("access_token", accToken);

        // the resolution string is built but not sent
        String.format(Locale.getDefault(), "%d*%d",
                DisplayUtils.getScreenWidth(AppContextHolder.getContext()),
                DisplayUtils.getScreenHeight(AppContextHolder.getContext()));

        // siteid is read from AppConfig on every call, so a change there applies from the next
        // request on.
        ret.put("siteid", AppConfig.getInstance().getSiteId());

        return ret;
    }

    /**
     * cursor and count are always sent, while user_id and mix_id are sent only when positive.
     * Passing 0 or a negative value leaves that filter out of the request entirely.
     */
    public static void fetchMixList(long mixId, int cursor, int count, long userId, final NewsLoadCallback<CartListResponse> callback) {
        int platfromSource = 2;
        String url = ApiUrls.mixUrl();
        String contentType = "application/x-www-form-urlencoded";
        String salt = CryptoUtils.getSalt();

        // The request is kept in a local variable, not chained straight to enqueue, so the
        // optional fields can be added conditionally before it is sent.
        FormRequest builder = HttpClient.newRequest()
                .url(url)
                .header("Content-Type", contentType)
                .header("Salt", salt)
                .params(buildCommonParams())
                .addParam("platform_source", String.valueOf(platfromSource))
                .addParam("cursor", String.valueOf(cursor))
                .addParam("count", String.valueOf(count));
        // For example, userId 0 and mixId 42 sends mix_id=42 and no user_id field.
        if (userId > 0) {
            builder.addParam("user_id", String.valueOf(userId));
        }
        if (mixId > 0) {
            builder.addParam("mix_id", String.valueOf(mixId));
        }
        builder.enqueue(new StringCallback<String>() {
            @Override
            public void onFailure(RequestBuilderBase request, int code, String message, Throwable error) {
                if (callback != null) {
                    callback.onError(code, message, null);
                }
            }

            @Override
            public void onSuccess(RequestBuilderBase request, NetResponse<String> builder) {
                try {
                    JSONObject content = JSON.build(builder.payload);
                    CartListResponse result = parseMixList(content);
                    // Success is judged by CartListResponse from the fields mixList copied into
                    // it.
                    if (result.isSuccess()) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    } else {
                        int code = result.getCode();
                        String message = result.getMsg();
                        // A server failure with an empty msg falls back to the text registered for
                        // its code.
                        if (TextUtils.isEmpty(message)) {
                            message = ErrorMessages.getMessage(code);
                        }
                        if (callback != null) {
                            callback.onError(code, message, result);
                        }
                    }
                } catch (Throwable e) {
                    // Parse errors, and any exception thrown from callback.onSuccess inside this
                    // try, are reported as code -2.
                    if (callback != null) {
                        callback.onError(-2, ErrorMessages.getMessage(-2), null);
                    }
                }
            }
        });
    }

    /**
     * Unlike fetchMixList, userId is a String that is always sent as given, with no positivity
     * check, and platform_source is 1.
     */
    public static void fetchAuthorMixes(String userId, int cursor, int count, final NewsLoadCallback<OrderListResponse> callback) {
        int platformSource = 1;
        String url = ApiUrls.mixUrl();
        String contentType = "application/x-www-form-urlencoded";
        String salt = CryptoUtils.getSalt();

        HttpClient.newRequest()
                .url(url)
                .header("Content-Type", contentType)
                .header("Salt", salt)
                .params(buildCommonParams())
                .addParam("platform_source", String.valueOf(platformSource))
                .addParam("cursor", String.valueOf(cursor))
                .addParam("count", String.valueOf(count))
                .addParam("user_id", userId)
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
                            // The timer covers only JSON building and parsing, not the network.
                            // The elapsed milliseconds are recorded under AuthorMixRsp before any
                            // callback runs, and a parse exception skips the recording.
                            long startParse = SystemClock.elapsedRealtime();
                            JSONObject content = JSON.build(builder.payload);
                            OrderListResponse result = parseAuthorMixList(content);
                            long rt = SystemClock.elapsedRealtime() - startParse;
                            Metrics.record("AuthorMixRsp", rt);
                            if (result.isSuccess()) {
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            } else {
                                int code = result.getCode();
                                String message = result.getMsg();
                                if (TextUtils.isEmpty(message)) {
                                    message = ErrorMessages.getMessage(code);
                                }
                                if (callback != null) {
                                    callback.onError(code, message, result);
                                }
                            }
                        } catch (Throwable e) {
                            if (callback != null) {
                                callback.onError(-2, ErrorMessages.getMessage(-2), null);
                            }
                        }
                    }
                });
    }

    public static OrderListResponse parseAuthorMixList(JSONObject jsonObject) {
        return authorMixesList(jsonObject);
    }

    /**
     * Each object in data becomes a MixInfo. A missing mix_id or total defaults to -1, so absent
     * can be told apart from zero, and non-object entries are skipped.
     */
    private static List<MixInfo> parseMixes(JSONArray jsonArray) {
        List<MixInfo> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            JSONObject itemJson = jsonArray.optJSONObject(i);
            if (itemJson != null) {
                MixInfo item = new MixInfo();
                item.setMixId(JSON.getLong(itemJson, "mix_id", -1));
                item.setTitle(JSON.getString(itemJson, "mix_name"));
                item.setTotal(JSON.getInt(itemJson, "total", -1));
                list.add(item);
            }
        }
        return list;
    }

    /**
     * total is stored through setPage, cursor through setLimit and has_more through setFinished.
     * Readers of CartListResponse must use the matching getters to get these reply values back.
     * The raw JSON is kept on the response as well.
     */
    private static CartListResponse mixList(JSONObject json) {
        CartListResponse resp = new CartListResponse();
        resp.setRawJson(json);
        resp.setPage(JSON.getInt(json, "total"));
        resp.setLimit(JSON.getInt(json, "cursor"));
        resp.setFinished(JSON.getBoolean(json, "has_more"));
        resp.setData(parseMixItems(JSON.getJsonArray(json, "data")));
        return resp;
    }

    /**
     * Follows the same pattern as mixList, but fills an OrderListResponse: total goes to setTotal,
     * cursor to setPageSize and has_more to setHasMore, plus the MixInfo list.
     */
    private static OrderListResponse authorMixesList(JSONObject json) {
        OrderListResponse result = new OrderListResponse();
        result.setRawJson(json);
        result.setTotal(JSON.getInt(json, "total"));
        result.setPageSize(JSON.getInt(json, "cursor"));
        result.setHasMore(JSON.getBoolean(json, "has_more"));
        result.setData(parseMixes(JSON.getJsonArray(json, "data")));
        return result;
    }
}
