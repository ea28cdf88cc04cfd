/*
 * Fetches video detail data from the server in two ways. One uses a fixed partner key plus a
 * client extra string. The other uses a caller-given partner key and a q_extra JSON that ties an
 * item id to an aladdin id. Both build on buildCommonParams, which signs a fresh nonce with the
 * secure key and the server time in seconds. Each fetch first checks that the network is active.
 * Replies are parsed by parseResult into a ShopDetailConfig and passed to a NewsLoadCallback.
 */
package dp.api.request;

import android.text.TextUtils;

import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.ShopDetailConfig;
import app.request.NetResponse;
import app.request.RequestBuilderBase;
import dp.api.result.ErrorMessages;
import app.net.NewsLoadCallback;
import i.g.a.c.network2.ApiUrls;
import app.util2.AppContextHolder;
import app.common.ServerTime;
import app.util2.CryptoUtils;
import app.config.AppConfig;
import dp.extra.ExtraParamsProvider;
import dp.http.HttpClient;
import dp.net.callback.StringCallback;
import app.tracking.PartnerCodec;
import dp.token.TokenManager;

/**
 * 视频详情数据请求
 */

public class VideoDetailApi {

  public static ShopDetailConfig parseVideoDetail(JSONObject jsonObject) {
    return parseResult(jsonObject);
  }

  /**
   * Uses a fixed partner key and adds the client extra string from ExtraParamsProvider. The
   * q_extra form is used only by fetchVideoDetailByExtra.
   */
  private static Map<String, String> buildDetailParams() {
    Map<String, String> params = buildCommonParams("hotsoon_video_detail_draw");
    params.put("cli_q_extra", ExtraParamsProvider.getInstance().getClientExtra());
    return params;
  }

  /**
   * @return 基本参数
   */
  private static Map<String, String> buildCommonParams(String partnerKey) {
    // A new nonce and timestamp are made on each call, so every request carries its own signature.
    // The seconds come from integer division of ServerTime, e.g. 12345 gives "12".
    String nonce = CryptoUtils.generateNonce();
    long currentTimeSeconds = ServerTime.INSTANCE.now() / 1000;
    String timeStampSec = String.valueOf(currentTimeSeconds);
    String signature = CryptoUtils.sign(nonce, DevInfo.sSecureKey, timeStampSec);

    Map<String, String> params = new HashMap<>();
    params.put("sdk_version", "4.9.0.1");
    params.put("nonce", nonce);
    params.put("timestamp", timeStampSec);
    params.put("signature", signature);
    // The partner value is the encoded partnerKey, so the two fetch paths differ here as well as
    // in their extra parameter.
    params.put("partner", PartnerCodec.encode(partnerKey));
    params.put("access_token", TokenManager.getInstance().getAccessToken());
    params.put("siteid", AppConfig.getInstance().getAppId());
    return params;
  }

  /**
   * @return 携带 q_extra 的参数
   */
  private static Map<String, String> buildQExtraParams(String partnerKey, long itemId, int aladdinId) {
    Map<String, String> params = buildCommonParams(partnerKey);
    // q_extra maps the item id, as a string key, to a one-element array. itemId 42 with aladdinId
    // 7 gives {"42":[7]}.
    JSONArray aladdinIds = new JSONArray();
    aladdinIds.put(aladdinId);

    JSONObject jsonObject = new JSONObject();
    // The key is never null, so this catch only meets the checked-exception rule. If it were
    // reached, q_extra would be "{}".
    try {
      jsonObject.put(String.valueOf(itemId), aladdinIds);
    } catch (JSONException ignore) {
    }
    String qExtra = jsonObject.toString();
    params.put("q_extra", qExtra);
    return params;
  }

  /**
   * 请求详情数据
   */
  public static void fetchVideoDetail(final NewsLoadCallback<ShopDetailConfig> callback) {
    // With no active network the callback gets -4 and its message, and no request is enqueued.
    // With a null callback the method simply returns.
    if (!NetworkUtils.isActive(AppContextHolder.getContext())) {
      if (callback != null) {
        callback.onError(-4,
            ErrorMessages.getMessage(-4), null);
      }
      return;
    }

    HttpClient.newRequest()
        .url(ApiUrls.getVideoDetailUrl())
        .header("Content-Type", "application/x-www-form-urlencoded")
        .header("Salt", CryptoUtils.getSalt())
        .params(buildDetailParams())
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
              // Parse failures and exceptions thrown by the callback's onSuccess are both caught
              // and reported as -2.
              ShopDetailConfig r = parseVideoDetail(JSON.build(response.payload));

              if (r.isSuccess()) {
                if (callback != null) {
                  callback.onSuccess(r);
                }
              } else {
                int code = r.getCode();
                String msg = r.getMsg();
                // An empty server message is replaced by the local message for that code, and the
                // parsed result is still passed along.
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

  /**
   * 指定 aladdinId 请求详情数据
   */
  public static void fetchVideoDetailByExtra(String partnerKey, long itemId, int aladdinId, final NewsLoadCallback<ShopDetailConfig> callback) {
    // Same network check as fetchVideoDetail. The request below differs only in its parameters.
    if (!NetworkUtils.isActive(AppContextHolder.getContext())) {
      if (callback != null) {
        callback.onError(-4,
            ErrorMessages.getMessage(-4), null);
      }
      return;
    }

    HttpClient.newRequest()
        .url(ApiUrls.getVideoDetailUrl())
        .header("Content-Type", "application/x-www-form-urlencoded")
        .header("Salt", CryptoUtils.getSalt())
        .params(buildQExtraParams(partnerKey, itemId, aladdinId))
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
              ShopDetailConfig r = parseVideoDetail(JSON.build(response.payload));

              if (r.isSuccess()) {
                if (callback != null) {
                  callback.onSuccess(r);
                }
              } else {
                int code = r.getCode();
                String msg = r.getMsg();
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

  /**
   * Only ret, msg and req_id are read, so any detail data in the reply is not kept on the result.
   */
  private static ShopDetailConfig parseResult(JSONObject object) {
    ShopDetailConfig r = new ShopDetailConfig();
    r.setCode(JSON.getInt(object, "ret"));
    r.setMsg(JSON.getString(object, "msg"));
    r.setReqId(JSON.getString(object, "req_id"));
    return r;
  }
}
