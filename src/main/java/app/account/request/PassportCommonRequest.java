/*
 * Sends a caller-described GET or POST to any passport URL and wraps the outcome in a JsonPayload
 * of type 10055. The response handlers keep the raw result and data objects. On success they also
 * parse an Account when "user_id" is present. buildResult assembles those fields into the payload.
 * For a successful request with a positive timeout, it also writes result and data to
 * RequestCache. reportEvent logs the payload as "passport_sdk_common_request".
 */
package app.account.request;

import android.content.Context;
import android.text.TextUtils;

import app.cache.RequestCache;
import app.event.EventLogger;
import app.http.HttpRequest;
import app.http.RequestWrapper;
import app.response.BaseItem;
import app.model.base.RequestCallback;
import app.model.base.JsonPayload;
import app.request.BaseRequest;
import app.request.parser.AccountUtils;
import app.account.Account;

import java.util.Map;

import org.json.JSONObject;

public class PassportCommonRequest extends BaseRequest {
    private JSONObject data;
    private Account account;
    private JSONObject result;

    private PassportCommonRequest(Context context, HttpRequest request, RequestCallback<JsonPayload> requestCallback) {
        super(context, request, requestCallback);
    }

    /**
     * A useGet of true selects GET; any other value selects POST. Params and headers are added the
     * same way for both.
     */
    private static HttpRequest buildConfig(String url, Map<String, String> params, Map<String, String> headers, boolean useGet) {
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder().setUrl(url)
                .addParams(params).setHeaders(headers);
        if (useGet) {
            return builder.get();
        }
        return builder.post();
    }

    public static PassportCommonRequest create(Context context, String url, Map<String, String> params, Map<String, String> headers, boolean useGet, RequestCallback<JsonPayload> requestCallback) {
        return new PassportCommonRequest(context, buildConfig(url, params, headers, useGet), requestCallback);
    }

    public JsonPayload buildResult(boolean success, RequestWrapper requestWrapper) {
        JsonPayload payload = new JsonPayload(success, 10055);
        // The account goes on the payload only for successes, and retry details only for failures.
        // Result and json are copied in both cases.
        if (!success) {
            payload.retryCount = requestWrapper.retryCount;
            payload.key = requestWrapper.key;
        } else {
            payload.account = this.account;
        }
        payload.result = this.result;
        payload.json = this.data;
        // successful responses are cached when the request carries a cache duration
        if (success && requestWrapper.request.timeout > 0L) {
            // Cache key comes from the url and the params, with the request headers stored alongside it.
            String cacheKey = RequestCache.buildKey(requestWrapper.request.url + requestWrapper.request.params);
            // The entry expires at the current time plus timeout. For example, a timeout of 60000
            // keeps it for one minute.
            Map<String, String> headers = requestWrapper.request.headers;
            JSONObject cacheObject = new JSONObject();
            try {
                cacheObject.put("result", payload.result);
                cacheObject.put("data", payload.json);
                RequestCache.getInstance().save(cacheKey, headers, cacheObject.toString(), System.currentTimeMillis() + requestWrapper.request.timeout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return payload;
    }

    @Override
    public BaseItem createResult(boolean success, RequestWrapper requestWrapper) {
        return buildResult(success, requestWrapper);
    }

    @Override
    public void onErrorResponse(JSONObject data, JSONObject result) {
        this.result = result;
        this.data = data;
    }

    @Override
    public void reportEvent(BaseItem baseItem) {
        reportResult((JsonPayload) baseItem);
    }

    @Override
    public void onSuccessResponse(JSONObject result, JSONObject data) throws Exception {
        this.result = result;
        this.data = data;
        // An empty or missing "user_id" leaves the account field as it was, so a success without a
        // user yields a null account.
        if (!TextUtils.isEmpty(data.optString("user_id"))) {
            this.account = AccountUtils.parseAccount(result);
        }
    }

    public void reportResult(JsonPayload jsonPayload) {
        EventLogger.log("passport_sdk_common_request", null, null, jsonPayload, this.requestInfo);
    }
}
