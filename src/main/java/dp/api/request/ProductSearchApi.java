/*
 * Searches products for a native CPS data listener by posting a JSON body to a signed search URL.
 * signUrl fills the partner, timestamp, nonce and signature into the URL's query. buildRequestBody
 * wraps the caller's data with the app id and a fresh request id. The reply is checked through
 * ProductSearchResult before the raw payload is handed to the listener.
 */
package dp.api.request;

import com.bytedance.sdk.dp.IDPNativeCpsDataListener;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.utils.JSON;

import java.util.UUID;

import org.json.JSONObject;

import app.config.BackendSwitch;
import app.model.ProductSearchResult;
import app.request.NetResponse;
import app.request.RequestBuilderBase;
import app.common.ServerTime;
import app.util2.CryptoUtils;
import app.config.AppConfig;
import dp.http.HttpClient;
import dp.net.callback.StringCallback;

public class ProductSearchApi {


  /**
   * 搜索商品
   */
  public static void searchProducts(
      JSONObject obj, IDPNativeCpsDataListener listener) {
    // One request id is made per call. It is sent in the body and also given to
    // ProductSearchResult, so both refer to the same search.
    final String reqId = UUID.randomUUID().toString();

    HttpClient.newRequest()
        .url(signUrl(BackendSwitch.url("https://ecom.pangolin-sdk-toutiao.com")
            + "/empower/product/search?partner=%s&timestamp=%s&nonce=%s&signature=%s"))
        .header("Content-Type", "application/json"
        ).jsonBody(buildRequestBody(obj, reqId))
        .enqueue(new StringCallback<String>() {
          @Override
          public void onFailure(RequestBuilderBase requestBase, int errorCode, String msg,
              Throwable throwable) {
            listener.onDPError(errorCode, msg);
          }

          @Override
          public void onSuccess(RequestBuilderBase requestBase,
              NetResponse<String> response) {
            ProductSearchResult res = new ProductSearchResult(response.payload, reqId);
            if (res.isSuccess()) {
              // The listener receives the raw response text, not the parsed ProductSearchResult.
              listener.onDPNativeDataLoad(response.payload);
            } else {
              listener.onDPError(res.getCode(), res.getDesc());
            }
          }
        });
  }

  /**
   * 对请求链接进行签名
   *
   * @param url 请求链接
   * @return 携带了签名后的请求链接
   */
  private static String signUrl(String url) {
    long currentTimeSeconds = ServerTime.INSTANCE.now() / 1000;
    String timeStampSec = String.valueOf(currentTimeSeconds);
    String nonce = CryptoUtils.generateNonce();
    String signature = CryptoUtils.sign(nonce, DevInfo.sSecureKey, timeStampSec);

    // The four %s slots are filled in order: partner, timestamp in seconds, nonce, signature. The
    // timestamp comes from integer division of ServerTime, e.g. 12345 gives "12".
    return String.format(url, DevInfo.sPartner, timeStampSec, nonce, signature);
  }


  private static JSONObject buildRequestBody(JSONObject dataObj, String reqId) {
    final String appId = AppConfig.getInstance().getAppId();
    JSONObject requestObj = JSON.build();
    JSON.putObject(requestObj, "app_id", appId);
    JSON.putObject(requestObj, "req_id", reqId);
    // data is sent as a JSON string rather than a nested object, because toString serializes the
    // caller's object first.
    JSON.putObject(requestObj, "data", dataObj.toString());
    return requestObj;
  }
}
