/*
 * Sends two signed form-encoded requests about comments and turns their JSON replies into model
 * objects handed to an ApiCallback. publishComment posts a group id and text and parses the reply
 * into a ShopInfo, while fetchComment posts an id and parses the reply into an AddressInfo. Both
 * build their form from buildCommonParams, which draws a new nonce and a seconds timestamp and
 * signs them together. Replies go through parseBase for the shared code and message before the
 * fields under data are copied, and a non-success code becomes onFailure.
 */
package dp.api.request;

import android.text.TextUtils;

import app.model.AddressInfo;
import app.model.ShopInfo;
import app.request.NetResponse;
import app.request.RequestBuilderBase;

import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.utils.JSON;

import dp.base.ApiCallback;
import dp.api.result.ErrorMessages;
import dp.net.callback.StringCallback;
import app.common.ServerTime;
import app.util2.CryptoUtils;
import dp.http.HttpClient;
import i.g.a.c.network2.ApiUrls;
import app.tracking.PartnerCodec;
import com.bytedance.sdk.dp.settings.DPGlobalSettings;
import dp.token.TokenManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommentActionApi {
    /**
     * groupId must be non-null, because buildPublishParams calls toString on it while the request
     * is still being built. Results arrive asynchronously through the StringCallback, and a null
     * callback makes both paths return without doing anything.
     */
    public static void publishComment(Long groupId, String text, final ApiCallback<ShopInfo> callback) {
        HttpClient.newRequest().header("Content-Type", "application/x-www-form-urlencoded").header("Salt", CryptoUtils.getSalt()).url(ApiUrls.commentCreateUrl()).params(buildPublishParams(groupId, text)).enqueue(new StringCallback<String>() {
            @Override
            public void onFailure(RequestBuilderBase request, int code, String msg, Throwable throwable) {
                ApiCallback cb = callback;
                if (cb == null) {
                    return;
                }
                // Transport failures pass the network code and message through unchanged, with no
                // parsed result.
                cb.onFailure(code, msg, null);
            }

            @Override
            public void onSuccess(RequestBuilderBase request, NetResponse<String> response) {
                // Checked before parsing, so with no callback the payload is never parsed.
                if (callback == null) {
                    return;
                }
                try {
                    ShopInfo result = CommentActionApi.parseComment(JSON.build(response.payload));
                    if (result.isSuccess()) {
                        callback.onSuccess(result);
                    } else {
                        int code = result.getCode();
                        String message = result.getMsg();
                        if (TextUtils.isEmpty(message)) {
                            // An empty server message is replaced by the text ErrorMessages keeps
                            // for that code.
                            message = ErrorMessages.getMessage(code);
                        }
                        // The parsed result travels with the failure so the caller can still read
                        // its other fields.
                        callback.onFailure(code, message, result);
                    }
                } catch (Throwable e) {
                    // Anything thrown while building or parsing the JSON is reported as code -2
                    // with the matching ErrorMessages text, instead of escaping the network
                    // callback.
                    callback.onFailure(-2, ErrorMessages.getMessage(-2), null);
                }
            }
        });
    }

    /**
     * Fetches the AddressInfo result for the given id; id is sent unchanged as "id".
     */
    public static void fetchComment(String id, final ApiCallback<AddressInfo> callback) {
        HttpClient.newRequest().header("Content-Type", "application/x-www-form-urlencoded").header("Salt", CryptoUtils.getSalt()).url(ApiUrls.getCommentFetchUrl()).params(buildIdParams(id)).enqueue(new StringCallback<String>() {
            @Override
            public void onSuccess(RequestBuilderBase request, NetResponse<String> response) {
                if (callback == null) {
                    return;
                }
                try {
                    // Success and failure are handled as in publishComment, but the reply is read
                    // into an AddressInfo.
                    AddressInfo result = CommentActionApi.parseCreateResult(JSON.build(response.payload));
                    if (result.isSuccess()) {
                        callback.onSuccess(result);
                    } else {
                        int code = result.getCode();
                        String message = result.getMsg();
                        if (TextUtils.isEmpty(message)) {
                            message = ErrorMessages.getMessage(code);
                        }
                        callback.onFailure(code, message, result);
                    }
                } catch (Throwable e) {
                    callback.onFailure(-2, ErrorMessages.getMessage(-2), null);
                }
            }

            @Override
            public void onFailure(RequestBuilderBase request, int code, String msg, Throwable throwable) {
                ApiCallback cb = callback;
                if (cb == null) {
                    return;
                }
                cb.onFailure(code, msg, null);
            }
        });
    }

    private static Map<String, String> buildIdParams(String id) {
        // Each call starts from a new common map, so a new nonce and signature are produced for
        // every request.
        HashMap<String, String> buildCommonParams = buildCommonParams();
        buildCommonParams.put("id", id);
        return buildCommonParams;
    }

    private static Map<String, String> buildPublishParams(Long groupId, String text) {
        HashMap<String, String> buildCommonParams = buildCommonParams();
        // A null groupId makes this toString throw NullPointerException.
        buildCommonParams.put("group_id", groupId.toString());
        buildCommonParams.put("text", text);
        return buildCommonParams;
    }

    private static HashMap<String, String> buildCommonParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        String nonce = CryptoUtils.generateNonce();
        // server time in seconds, signed together with the nonce
        String timestamp = String.valueOf(ServerTime.INSTANCE.now() / 1000);
        // The same nonce and timestamp strings that are signed are also sent below, so the server
        // can recompute the signature; generating either a second time would break the match.
        // Example: a server time of 12345678 ms gives the timestamp "12345" after integer
        // division.
        hashMap.put("signature", CryptoUtils.sign(nonce, DevInfo.sSecureKey, timestamp));
        hashMap.put("timestamp", timestamp);
        hashMap.put("nonce", nonce);
        hashMap.put("partner", PartnerCodec.encode(null));
        // The token is read when the form is built, so each request carries the token current at
        // that moment.
        hashMap.put("access_token", TokenManager.getInstance().getAccessToken());
        hashMap.put("sdk_version", "4.9.0.1");
        hashMap.put("siteid", DPGlobalSettings.getInstance().getSiteId());
        return hashMap;
    }

    public static ShopInfo parseComment(JSONObject json) {
        return parseCommentDetail(json);
    }

    public static AddressInfo parseCreateResult(JSONObject json) {
        return parseCommentId(json);
    }

    private static ShopInfo parseCommentDetail(JSONObject json) {
        ShopInfo shopInfo = new ShopInfo();
        // A null JSON object yields an empty ShopInfo rather than an exception, and the data
        // fields are read only when data is present.
        if (json != null) {
            shopInfo.parseBase(json);
            JSONObject jsonObject = JSON.getJsonObject(json, "data");
            if (jsonObject != null) {
                // optString and optLong give "" and 0 for missing keys. The comment id string goes
                // into name, the text into desc and the creation time into shopId.
                shopInfo.setName(jsonObject.optString("comment_id_str"));
                shopInfo.setDesc(jsonObject.optString("comment_text"));
                shopInfo.setShopId(jsonObject.optLong("create_time"));
            }
        }
        return shopInfo;
    }

    private static AddressInfo parseCommentId(JSONObject json) {
        AddressInfo addressInfo = new AddressInfo();
        if (json != null) {
            addressInfo.parseBase(json);
            JSONObject jsonObject = JSON.getJsonObject(json, "data");
            if (jsonObject != null) {
                // comment_id is read as a long and stored as its decimal text, so a missing id
                // becomes "0".
                addressInfo.setAddress(Long.toString(jsonObject.optLong("comment_id")));
            }
        }
        return addressInfo;
    }
}
