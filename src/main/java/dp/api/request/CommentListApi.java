/*
 * Fetches a count and a tip from the count endpoint with a signed form request and passes the
 * parsed ProductListResponse to an ApiCallback. The form carries the signing fields plus a
 * description of the device, OS, player version and network type. The reply's code and message go
 * through parseBase, and the data object supplies a request id, the count and the tip, which are
 * wrapped in a CountData. A non-success code or an exception during parsing becomes onFailure,
 * with ErrorMessages supplying text when the server sends none.
 */
package dp.api.request;

import android.os.Build;
import android.text.TextUtils;

import app.model.ProductListResponse;
import app.request.NetResponse;
import app.request.RequestBuilderBase;

import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.NetworkUtils;

import dp.base.ApiCallback;
import app.sdk.shop.core.base.ApiResult;
import dp.api.result.ErrorMessages;
import dp.net.callback.StringCallback;
import app.util2.AppContextHolder;
import dp.common.DeviceUtils;
import app.common.ServerTime;
import app.util2.CryptoUtils;
import dp.data.CountData;
import dp.http.HttpClient;
import i.g.a.c.network2.ApiUrls;
import app.tracking.PartnerCodec;
import com.bytedance.sdk.dp.settings.DPGlobalSettings;
import dp.token.TokenManager;
import dp.vod.VodHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommentListApi {
    public static void requestCommentList(final ApiCallback<ProductListResponse> callback) {
        HttpClient.newRequest().url(ApiUrls.getCountUrl()).header("Content-Type", "application/x-www-form-urlencoded").header("Salt", CryptoUtils.getSalt()).params(buildCommonParams()).enqueue(new StringCallback<String>() {
            @Override
            public void onSuccess(RequestBuilderBase request, NetResponse<String> response) {
                // The reply is parsed even when callback is null; each use of the callback checks
                // for null on its own.
                try {
                    ApiResult result = CommentListApi.parseCommentList(JSON.build(response.payload));
                    if (result.isSuccess()) {
                        ApiCallback cb = callback;
                        if (cb != null) {
                            cb.onSuccess(result);
                        }
                    } else {
                        int code = result.getCode();
                        String message = result.getMsg();
                        if (TextUtils.isEmpty(message)) {
                            message = ErrorMessages.getMessage(code);
                        }
                        ApiCallback cb = callback;
                        if (cb != null) {
                            cb.onFailure(code, message, result);
                        }
                    }
                } catch (Throwable e) {
                    ApiCallback cb = callback;
                    if (cb != null) {
                        // Anything thrown while parsing is reported as code -2 with its
                        // ErrorMessages text.
                        cb.onFailure(-2, ErrorMessages.getMessage(-2), null);
                    }
                }
            }

            @Override
            public void onFailure(RequestBuilderBase request, int code, String msg, Throwable throwable) {
                ApiCallback cb = callback;
                if (cb != null) {
                    cb.onFailure(code, msg, null);
                }
            }
        });
    }

    public static ProductListResponse parseCommentList(JSONObject json) {
        return parseCommentListBody(json);
    }

    private static ProductListResponse parseCommentListBody(JSONObject json) {
        ProductListResponse productListResponse = new ProductListResponse();
        productListResponse.parseBase(json);
        // CountData is attached before data is read, so a reply without data still gives a
        // response whose data is a CountData with default values.
        CountData countData = new CountData();
        productListResponse.setData(countData);
        JSONObject jsonObject = JSON.getJsonObject(json, "data");
        if (jsonObject != null) {
            String string = JSON.getString(jsonObject, "req_id");
            // req_id is set only when non-empty, so an empty or missing value leaves the
            // response's request id as it was.
            if (!TextUtils.isEmpty(string)) {
                productListResponse.setReqId(string);
            }
            countData.setCount(JSON.getInt(jsonObject, "count"));
            countData.setTip(JSON.getString(jsonObject, "tip"));
        }
        return productListResponse;
    }

    private static Map<String, String> buildCommonParams() {
        HashMap hashMap = new HashMap();
        String nonce = CryptoUtils.generateNonce();
        // server time in seconds, signed together with the nonce
        String timestamp = String.valueOf(ServerTime.INSTANCE.now() / 1000);
        // The timestamp is whole seconds, so 12345678 ms gives "12345", and the same nonce and
        // timestamp strings signed here are the ones placed in the map.
        String signature = CryptoUtils.sign(nonce, DevInfo.sSecureKey, timestamp);
        String accessToken = TokenManager.getInstance().getAccessToken();
        hashMap.put("partner", PartnerCodec.encode(null));
        hashMap.put("access_token", accessToken);
        hashMap.put("os_version", DeviceUtils.getOsVersion());
        hashMap.put("sdk_version", "4.9.0.1");
        hashMap.put("vod_version", VodHelper.getVodVersion());
        // The client type is turned into text by concatenating it with an empty string.
        hashMap.put("type", "" + DeviceUtils.getClientType(AppContextHolder.getContext()));
        hashMap.put("os", "Android");
        hashMap.put("ac", NetworkUtils.getNetworkTypeString(AppContextHolder.getContext()));
        hashMap.put("dt", DeviceUtils.getDeviceType());
        // The platform API level is sent as text, so 30 becomes "30".
        hashMap.put("os_api", Build.VERSION.SDK_INT + "");
        hashMap.put("signature", signature);
        hashMap.put("timestamp", timestamp);
        hashMap.put("nonce", nonce);
        hashMap.put("siteid", DPGlobalSettings.getInstance().getSiteId());
        return hashMap;
    }
}
