/*
 * Requests a user record with a signed form request and hands the parsed CouponResponse to an
 * ApiCallback. A flag chooses between a primary and a secondary URL. buildUserParams draws a new
 * nonce and seconds timestamp, signs them and adds the user id, token, partner value and site id.
 * parseUserInfoBody copies create, description, block and user_id from data into a UserData set on
 * the response. Non-success codes and exceptions are reported through onFailure, with
 * ErrorMessages filling empty messages and -2 used for exceptions.
 */
package dp.api.request;

import android.text.TextUtils;

import app.model.CouponResponse;
import app.request.NetResponse;
import app.request.RequestBuilderBase;

import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.utils.JSON;

import dp.base.ApiCallback;
import app.sdk.shop.core.base.ApiResult;
import dp.api.result.ErrorMessages;
import dp.net.callback.StringCallback;
import app.common.ServerTime;
import app.util2.CryptoUtils;
import dp.data.UserData;
import dp.http.HttpClient;
import i.g.a.c.network2.ApiUrls;
import app.tracking.PartnerCodec;
import com.bytedance.sdk.dp.settings.DPGlobalSettings;
import dp.token.TokenManager;

import java.util.HashMap;

import org.json.JSONObject;

public class UserInfoApi {
    public static void requestUserInfo(String userId, boolean usePrimary, final ApiCallback<CouponResponse> callback) {
        // usePrimary only picks the URL; the parameters are the same for both.
        HttpClient.newRequest().url(usePrimary ? ApiUrls.getUserPrimaryUrl() : ApiUrls.getUserSecondaryUrl()).header("Content-Type", "application/x-www-form-urlencoded").header("Salt", CryptoUtils.getSalt()).params(buildUserParams(userId)).enqueue(new StringCallback<String>() {
            @Override
            public void onSuccess(RequestBuilderBase request, NetResponse<String> response) {
                try {
                    ApiResult result = UserInfoApi.parseUserInfo(JSON.build(response.payload));
                    // The early returns keep success and failure exclusive, so at most one
                    // callback method runs per reply.
                    if (result.isSuccess()) {
                        ApiCallback cb = callback;
                        if (cb == null) {
                            return;
                        }
                        cb.onSuccess(result);
                        return;
                    }
                    int code = result.getCode();
                    String message = result.getMsg();
                    if (TextUtils.isEmpty(message)) {
                        message = ErrorMessages.getMessage(code);
                    }
                    ApiCallback cb = callback;
                    if (cb == null) {
                        return;
                    }
                    cb.onFailure(code, message, result);
                } catch (Throwable e) {
                    ApiCallback cb = callback;
                    if (cb == null) {
                        return;
                    }
                    cb.onFailure(-2, ErrorMessages.getMessage(-2), null);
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

    public static CouponResponse parseUserInfo(JSONObject json) {
        return parseUserInfoBody(json);
    }

    private static CouponResponse parseUserInfoBody(JSONObject json) {
        CouponResponse couponResponse = new CouponResponse();
        couponResponse.parseBase(json);
        // json is not null-checked here, unlike the comment parsers. UserData is set on every
        // response that parses, with false and "" for a missing data object or key.
        JSONObject optJSONObject = json.optJSONObject("data");
        UserData userData = new UserData();
        if (optJSONObject != null) {
            userData.create = optJSONObject.optBoolean("create");
            userData.description = optJSONObject.optString("description");
            userData.block = optJSONObject.optBoolean("block");
            userData.userId = optJSONObject.optString("user_id");
        }
        couponResponse.setData(userData);
        return couponResponse;
    }

    private static HashMap<String, String> buildUserParams(String userId) {
        HashMap<String, String> hashMap = new HashMap<>();
        String nonce = CryptoUtils.generateNonce();
        // server time in seconds, signed together with the nonce
        String timestamp = String.valueOf(ServerTime.INSTANCE.now() / 1000);
        // The signed nonce and timestamp are the same strings sent, with the timestamp in whole
        // seconds, so 12345678 ms gives "12345".
        hashMap.put("signature", CryptoUtils.sign(nonce, DevInfo.sSecureKey, timestamp));
        hashMap.put("timestamp", timestamp);
        hashMap.put("nonce", nonce);
        // userId is sent as user_id exactly as given, and a null value ends up in the map as null.
        hashMap.put("user_id", userId);
        hashMap.put("sdk_version", "4.9.0.1");
        hashMap.put("partner", PartnerCodec.encode(null));
        hashMap.put("access_token", TokenManager.getInstance().getAccessToken());
        hashMap.put("siteid", DPGlobalSettings.getInstance().getSiteId());
        return hashMap;
    }
}
