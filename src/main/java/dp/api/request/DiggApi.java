/*
 * Sends a like ("digg") or un-like ("undigg") action for one item to the server and reports the
 * parsed reply through a NewsLoadCallback. Both public entry points go through sendDiggAction,
 * which builds a signed form body with diggParams, enqueues it, and turns the JSON reply into an
 * ErrorInfo with diggResponse. Transport failures, server-reported failures and parse exceptions
 * all end in the callback, and a null callback is tolerated on every path.
 */
package dp.api.request;

import android.text.TextUtils;

import app.model.ErrorInfo;
import app.request.NetResponse;
import app.request.RequestBuilderBase;
import app.tracking.PartnerCodec;
import app.util2.CryptoUtils;

import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.utils.JSON;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import dp.net.callback.StringCallback;
import i.g.a.c.network2.ApiUrls;
import dp.token.TokenManager;
import app.config.AppConfig;
import dp.http.HttpClient;
import dp.api.result.ErrorMessages;
import app.net.NewsLoadCallback;
import app.common.ServerTime;

public class DiggApi {
    /**
     * Lets other code turn a digg reply JSON into an ErrorInfo without sending a request; it only
     * delegates to diggResponse.
     */
    public static ErrorInfo parseDiggResponse(JSONObject jsonObject) {
        return diggResponse(jsonObject);
    }

    /**
     * The nonce, timestamp and signature belong together. The timestamp is server time in whole
     * seconds, so 1700000123456 ms becomes "1700000123". The signature is computed over that same
     * nonce and timestamp, so all three must come from one call.
     */
    private static Map<String, String> diggParams(String partnerCode, String action, long productId) {
        String nonce = CryptoUtils.generateNonce();
        String ts = String.valueOf(ServerTime.INSTANCE.now() / 1000);
        String signature = CryptoUtils.sign(nonce, DevInfo.sSecureKey, ts);

        Map<String, String> params = new HashMap<>();
        params.put("sdk_version", "4.9.0.1");
        params.put("nonce", nonce);
        params.put("timestamp", ts);
        params.put("signature", signature);
        params.put("partner", PartnerCodec.encode(partnerCode));
        params.put("access_token", TokenManager.getInstance().getAccessToken());
        // productId travels as the group_id field in decimal text.
        params.put("group_id", String.valueOf(productId));
        params.put("action", action);

        params.put("siteid", AppConfig.getInstance().getSiteId());

        return params;
    }

    public static void undigg(String partner, long productId, final NewsLoadCallback<ErrorInfo> callback) {
        sendDiggAction(partner, "undigg", productId, callback);
    }

    /**
     * The action string is sent unchanged as the "action" field; digg and undigg requests differ
     * only in this value.
     */
    private static void sendDiggAction(String partner, String action, long productId,
                                       final NewsLoadCallback<ErrorInfo> callback) {
        HttpClient.newRequest()
                .url(ApiUrls.diggUrl())
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Salt", CryptoUtils.getSalt())
                .params(diggParams(partner, action, productId))
                .enqueue(new StringCallback<String>() {
                    // A transport-level failure passes the HTTP client's code and message straight
                    // on, with no parsed result.
                    @Override
                    public void onFailure(RequestBuilderBase request, int code, String message, Throwable error) {
                        if (callback != null) {
                            callback.onError(code, message, null);
                        }
                    }

                    @Override
                    public void onSuccess(RequestBuilderBase request, NetResponse<String> builder) {
                        try {
                            JSONObject data = JSON.build(builder.payload);
                            ErrorInfo result = parseDiggResponse(data);
                            if (result.isSuccess()) {
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            } else {
                                int code = result.getCode();
                                String message = result.getMsg();
                                // When the reply has no msg, a text is looked up from the code, so
                                // the callback always gets a message.
                                if (TextUtils.isEmpty(message)) {
                                    message = ErrorMessages.getMessage(code);
                                }
                                if (callback != null) {
                                    callback.onError(code, message, result);
                                }
                            }
                        } catch (Throwable e) {
                            // Anything thrown inside the try reports code -2 with its looked-up
                            // message. That includes a JSON build or parse error, and also an
                            // exception thrown by callback.onSuccess, which then also reaches
                            // onError.
                            if (callback != null) {
                                callback.onError(-2, ErrorMessages.getMessage(-2), null);
                            }
                        }
                    }
                });
    }

    /**
     * The reply fields are copied through ErrorInfo setters. ret and msg feed the success check
     * and message, and req_id is kept. action_exist goes through setMessage, digg_count through
     * setCode and bury_count through setType, so getCode on this object returns the digg_count
     * value.
     */
    private static ErrorInfo diggResponse(JSONObject object) {
        ErrorInfo info = new ErrorInfo();
        info.setRet(JSON.getInt(object, "ret"));
        info.setMsg(JSON.getString(object, "msg"));
        info.setReqId(JSON.getString(object, "req_id"));
        info.setMessage(JSON.getString(object, "action_exist"));
        info.setCode(JSON.getInt(object, "digg_count"));
        info.setType(JSON.getInt(object, "bury_count"));
        return info;
    }

    /**
     * Same request as undigg, but with the action "digg".
     */
    public static void digg(String partner, long productId, final NewsLoadCallback<ErrorInfo> callback) {
        sendDiggAction(partner, "digg", productId, callback);
    }
}
