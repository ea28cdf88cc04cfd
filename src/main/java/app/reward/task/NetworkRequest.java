/*
 * Performs a caller-described HTTP request and delivers the raw body and headers, or an error, to
 * a NetworkRequestCallback on the main thread. The body and headers arrive as JSON object strings
 * and are flattened into maps, and the body map is passed to the config manager's fillCommonParams
 * before the request. GET sends every parameter as a query string. POST is only sent when
 * contentType is exactly "json", and then it uses the original body JSON rather than the filled
 * map. Anything thrown along the way, such as a malformed JSON string or a null method, is
 * reported as 90003.
 */
package app.reward.task;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ads.manager.AlveNixConfigManager;
import com.bytedance.ug.sdk.alvenix.api.model.NetResponse;
import com.bytedance.ug.sdk.alvenix.utils.JsonUtils;
import com.bytedance.ug.sdk.alvenix.utils.UriUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NetworkRequest implements Runnable {
    private final String url;
    private final String method;
    private final String body;
    private final String contentType;
    /**
     * JSON object string of extra request headers; when empty, headerMap stays null.
     */
    private final String headers;
    private NetworkRequestCallback callback;

    public NetworkRequest(String url, String method, String body, String contentType, String headers, NetworkRequestCallback callback) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.contentType = contentType;
        this.callback = callback;
        this.headers = headers;
    }

    @Override
    public void run() {
        try {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            final String method = this.method;
            final String url = this.url;
            final String body = this.body;
            final String headers = this.headers;
            // Stays NetResponse.DEFAULT when the method is neither get nor post, or for a post
            // whose contentType is not "json"; the callback then gets whatever that default
            // reports.
            NetResponse netRes = NetResponse.DEFAULT;
            // Non-HTTP URLs are rejected with 90004 before any JSON parsing or network access.
            if (!UriUtils.isHttpUrl(url)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(90004, "request_not_http");
                        }
                    }
                });
                return;
            }
            if (UriUtils.isHttpUrl(url)) {
                Uri requestUri = Uri.parse(url);
                Map<String, String> params;
                if (!TextUtils.isEmpty(body)) {
                    params = JsonUtils.jsonToMap(new JSONObject(body));
                } else {
                    params = new HashMap<>();
                }
                AlveNixConfigManager.getInstance().fillCommonParams(params, true);
                Map<String, String> headerMap = null;
                if (!TextUtils.isEmpty(headers)) {
                    headerMap = JsonUtils.jsonToMap(new JSONObject(headers));
                }
                // Method matching ignores case, so "GET" and "Get" both take this branch; a null
                // method throws here and is reported as 90003.
                if (method.toLowerCase().equals("get")) {
                    Uri.Builder getUrl = requestUri.buildUpon();
                    if (params != null && !params.isEmpty()) {
                        for (String key : params.keySet()) {
                            // Empty keys are skipped; for example, params {"a":"1","":"x"} add
                            // only a=1 to the query from these two entries.
                            if (!TextUtils.isEmpty(key)) {
                                getUrl.appendQueryParameter(key, params.get(key));
                            }
                        }
                    }
                    netRes = AlveNixConfigManager.getInstance().getRequestWithType(20 * 1024, getUrl.build().toString(), headerMap);
                } else if (method.toLowerCase().equals("post")) {
                    if ("json".equals(contentType)) {
                        // The raw body is parsed again here, so entries added to params by
                        // fillCommonParams are not part of a JSON POST body.
                        JSONObject bodyObj = TextUtils.isEmpty(body) ? new JSONObject() : new JSONObject(body);
                        netRes = AlveNixConfigManager.getInstance().postRequestWithParams(20 * 1024, url, bodyObj, headerMap);
                    }
                }
            }
            if (netRes != null) {
                if (netRes.isSuccess()) {
                    final NetResponse result = netRes;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(result.getContent(), result.getHeader());
                            }
                        }
                    });
                } else {
                    final NetResponse result = netRes;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // A null message is replaced with an empty string, so the callback
                                // always receives a non-null errorMsg.
                                String msg = result.getMsg() == null ? "" : result.getMsg();
                                callback.onFailed(result.getCode(), msg);
                            }
                        }
                    });
                }
            } else {
                // Reached only when a request method returned null instead of a response.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(90001, "response_empty");
                        }
                    }
                });
            }
        } catch (final Throwable th) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed(90003, th.toString());
                    }
                }
            });
        }
    }

    /**
     * Both methods are invoked on the main thread through the Handler posts in run().
     */
    public interface NetworkRequestCallback {
        void onSuccess(String result, String headers);

        void onFailed(int errorCode, String errorMsg);
    }
}
