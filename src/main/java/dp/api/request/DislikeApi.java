/*
 * Reports a dislike of one feed item to the server. sendDislike builds a signed parameter map
 * through buildDislikeParams and sends it through HttpClient with a salt header. The JSON reply
 * goes through parseResponse into a ConfigResponse that holds only ret, msg and req_id. The
 * outcome reaches a NewsLoadCallback, which may be null, so every branch checks it before calling
 * it.
 */
package dp.api.request;

import android.text.TextUtils;

import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.utils.JSON;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.model.ConfigResponse;
import app.request.NetResponse;
import app.request.RequestBuilderBase;
import dp.api.result.ErrorMessages;
import app.net.NewsLoadCallback;
import i.g.a.c.network2.ApiUrls;
import app.common.ServerTime;
import app.util2.CryptoUtils;
import app.config.AppConfig;
import dp.http.HttpClient;
import dp.net.callback.StringCallback;
import app.tracking.PartnerCodec;
import dp.token.TokenManager;

/**
 * 不喜欢
 */

public class DislikeApi {


  /**
   * Kept public as the parsing entry point. It delegates to parseBaseResult, so no field beyond
   * ret, msg and req_id is read from the reply.
   */
  public static ConfigResponse parseResponse(JSONObject jsonObject) {
    return parseBaseResult(jsonObject);
  }


  /**
   * 不喜欢参数
   *
   * @param category 频道 tag
   * @param id       group_id
   * @return 请求参数
   */
  private static Map<String, String> buildDislikeParams(String category, long id, long itemId) {
    // Nonce, timestamp and signature are made together because the signature is computed from this
    // nonce, the secure key and this same timestamp string. ServerTime.now() is cut by integer
    // division, so 5999 becomes "5".
    String nonce = CryptoUtils.generateNonce();
    long currentTimeSeconds = ServerTime.INSTANCE.now() / 1000;
    String timeStampSec = String.valueOf(currentTimeSeconds);
    String signature = CryptoUtils.sign(nonce, DevInfo.sSecureKey, timeStampSec);

    Map<String, String> params = new HashMap<>();
    params.put("signature", signature);
    params.put("timestamp", timeStampSec);
    params.put("nonce", nonce);
    // The partner value is derived from the category passed in, so each category encodes
    // differently. The raw category is also sent on its own under "category".
    params.put("partner", PartnerCodec.encode(category));

    params.put("access_token", TokenManager.getInstance().getAccessToken());
    params.put("sdk_version", "4.9.0.1");
    params.put("action", "dislike");
    params.put("category", category);
    params.put("type", "1");
    params.put("id", String.valueOf(id));
    params.put("item_id", String.valueOf(itemId));
    params.put("siteid", AppConfig.getInstance().getSiteId());

    return params;
  }

  /**
   * 上报不喜欢的选项
   *
   * @param category 频道分类
   * @param id       group_id
   * @param callback 结果回调
   */
  public static void sendDislike(String category, final long id, long itemId,
      final NewsLoadCallback<ConfigResponse> callback) {
    HttpClient.newRequest()
        .url(ApiUrls.getDislikeUrl())
        .header("Content-Type", "application/json"
        ).header("Salt", CryptoUtils.getSalt())
        .params(buildDislikeParams(category, id, itemId))
        .enqueue(new StringCallback<String>() {
          @Override
          public void onFailure(RequestBuilderBase requestBase, int errorCode, String msg,
              Throwable throwable) {
            if (callback != null) {
              callback.onError(errorCode, msg, null);
            }
          }

          @Override
          public void onSuccess(RequestBuilderBase requestBase,
              NetResponse<String> response) {
            try {
              // A malformed payload, or any exception thrown from the callback's own onSuccess,
              // lands in the catch below and is reported as code -2.
              ConfigResponse r = parseResponse(JSON.build(response.payload));
              if (r.isSuccess()) {
                if (callback != null) {
                  callback.onSuccess(r);
                }
              } else {
                int code = r.getCode();
                String msg = r.getMsg();
                // When the server returns a failure with no message, a local message is looked up
                // by code. The parsed result is still passed so the caller can read req_id.
                if (TextUtils.isEmpty(msg)) {
                  msg = ErrorMessages.getMessage(code);
                }
                if (callback != null) {
                  callback.onError(code, msg, r);
                }
              }
            } catch (Throwable e) {
              if (callback != null) {
                callback.onError(-2,
                    ErrorMessages.getMessage(-2), null);
              }
            }
          }
        });
  }

  private static ConfigResponse parseBaseResult(JSONObject jsonObject) {
    ConfigResponse r = new ConfigResponse();
    r.setCode(JSON.getInt(jsonObject, "ret"));
    r.setMsg(JSON.getString(jsonObject, "msg"));
    r.setReqId(JSON.getString(jsonObject, "req_id"));
    return r;
  }
}
