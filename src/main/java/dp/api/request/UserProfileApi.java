/*
 * Fetches the current user's profile over HTTP. fetchUserProfile builds a signed, form-encoded
 * request from userProfileParams and enqueues it. On success it turns the payload into a JSON
 * object that userProfileObject maps onto a UserProfile. Results reach the caller only through the
 * NewsLoadCallback, as onSuccess when the parsed profile reports success and as onError otherwise.
 * Nothing is kept between calls, and each request gets a fresh nonce and timestamp.
 */
package dp.api.request;

import android.os.SystemClock;
import android.text.TextUtils;

import app.model.UserProfile;
import app.request.NetResponse;
import app.request.RequestBuilderBase;
import app.common.ServerTime;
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
import dp.net.Metrics;
import dp.api.result.ErrorMessages;
import app.net.NewsLoadCallback;
import app.tracking.PartnerCodec;

public class UserProfileApi {

    public static UserProfile parseUserProfile(JSONObject jsonObject) {
        return userProfileObject(jsonObject);
    }

    /**
     * Builds the signed parameter set; the nonce, the seconds timestamp and the secure key feed
     * the signature, so the same nonce and timestamp must be sent beside it for the server to
     * recompute it.
     */
    private static Map<String, String> userProfileParams() {
        Map<String, String> ret = new HashMap<>();

        String nonce = CryptoUtils.generateNonce();
        // Server time in milliseconds divided by 1000 gives whole seconds, e.g. 1234567 ms becomes
        // "1234".
        String ts = String.valueOf(ServerTime.INSTANCE.now() / 1000);
        String signature = CryptoUtils.sign(nonce, DevInfo.sSecureKey, ts);
        String partner = null;
        String accToken = TokenManager.getInstance().getAccessToken();

        ret.put("signature", signature);
        ret.put("timestamp", ts);
        ret.put("nonce", nonce);

        ret.put("partner", PartnerCodec.encode(partner));
        ret.put("access_token", accToken);

        ret.put("sdk_version", "4.9.0.1");

        ret.put("siteid", AppConfig.getInstance().getSiteId());

        return ret;
    }

    /**
     * A null callback still sends the request, but its outcome is discarded in both branches.
     */
    public static void fetchUserProfile(final NewsLoadCallback<UserProfile> callback) {
        HttpClient.newRequest()
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Salt", CryptoUtils.getSalt())
                .url(ApiUrls.userProfileUrl())
                .params(userProfileParams())
                .enqueue(new StringCallback<String>() {
                    @Override
                    public void onFailure(RequestBuilderBase request, int code, String message, Throwable error) {
                        if (callback != null) {
                            callback.onError(code, message, null);
                        }
                    }

                    @Override
                    public void onSuccess(RequestBuilderBase request, NetResponse<String> builder) {
                        if (callback != null) {
                            try {
                                // The timing covers only JSON building and profile mapping, not
                                // network time.
                                long startParse = SystemClock.elapsedRealtime();
                                JSONObject content = JSON.build(builder.payload);
                                UserProfile result = parseUserProfile(content);
                                long rt = SystemClock.elapsedRealtime() - startParse;
                                Metrics.record("UserProfileRsp", rt);

                                if (result.isSuccess()) {
                                    callback.onSuccess(result);
                                } else {
                                    int code = result.getCode();
                                    String message = result.getMsg();
                                    // When the server sent no message, one is looked up by the
                                    // result code instead.
                                    if (TextUtils.isEmpty(message)) {
                                        message = ErrorMessages.getMessage(code);
                                    }
                                    callback.onError(code, message, result);
                                }
                            } catch (Throwable e) {
                                // Any exception from parsing, mapping or the caller's own
                                // onSuccess or onError lands here and is reported as code -2 with
                                // no profile attached.
                                callback.onError(-2, ErrorMessages.getMessage(-2), null);
                            }
                        }
                    }
                });
    }

    /**
     * A null json yields an empty UserProfile rather than null, so isSuccess can be called on it
     * without a check; missing keys give "" or 0 through optString and optInt.
     */
    private static UserProfile userProfileObject(JSONObject json) {
        UserProfile res = new UserProfile();
        if (json != null) {
            res.parseBase(json);
            res.setRawJson(json);
            res.setNickname(json.optString("name"));
            res.setAvatar(json.optString("avator"));
            res.setCover(json.optString("bg_pic"));
            res.setLevel(json.optInt("total_digg_count"));
            res.setFollowers(json.optInt("total_following_count"));
            res.setFans(json.optInt("epi_read_count"));
        }
        return res;
    }
}
