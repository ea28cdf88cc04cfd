/*
 * Adapts the NetClient HTTP library to the app's HttpRequestFactory API. Each request method (get,
 * head, post, download, trace) takes a fresh library builder and wraps it in a request object that
 * keeps a reference to this client. The callback classes of this package later call the static
 * helpers here to turn library NetResponse objects into NetResponse2 results and to sort JSON
 * replies into success or error. Shared headers and query parameters live in the static maps of
 * CommonArgs, which initialize() hands to NetClient through callbacks.
 */
package app.net3;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.ICommonParam;
import com.bytedance.sdk.adnet.game.http.cb.LogCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.MediaType;
import okhttp3.Response;

import app.net.request.DownloadRequest;
import app.net.request.HttpRequestFactory;
import app.net.request.NetListener;
import app.net.request.NetRequest;
import app.net.request.PostRequest;
import app.net.request.TraceRequest;
import app.net.response.NetResponse2;
import app.net.response.ResponseBodyStream;
import app.net.response.FileParam.ContentType;
import app.util.NetworkUtils2;
import net.landevex.DelegatingInterceptor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpClientImpl extends HttpRequestFactory {

    /**
     * Returns null when the media type is null, prints as an empty string, or ContentType.parse
     * throws; any Throwable is swallowed, so callers must handle null rather than an exception.
     */
    private ContentType parseMediaType(MediaType contentType) {
        try {
            if (contentType == null || TextUtils.isEmpty(contentType.toString())) return null;
            return ContentType.parse(contentType.toString());
        } catch (Throwable e) {
            return null;
        }
    }

    // Static entry points used by the request and callback classes of this package.
    public static ContentType parseMediaTypeOf(HttpClientImpl client, MediaType contentType) {
        return client.parseMediaType(contentType);
    }

    /**
     * Copies every field of the library response into a NetResponse2 and attaches the app-level
     * request, so listeners get back the request object they issued instead of the library
     * builder.
     */
    private <R extends NetRequest,T,R1 extends NetBuilder> NetResponse2<T,R
        > buildResult(R request, NetResponse<T, R1> response) {
        return new NetResponse2<>(response.data, response.httpCode, response.httpMessage
                , response.httpBody, response.code, response.message, response.error
                , response.headers, request);
    }

    public static NetResponse2 buildResultOf(HttpClientImpl client, NetRequest request, NetResponse response) {
        return client.buildResult(request, response);
    }

    /**
     * Same copy as buildResult, except the raw OkHttp Response is wrapped in a ResponseBodyStream
     * before being stored as the data.
     */
    private <R extends NetRequest,R1 extends NetBuilder> NetResponse2<ResponseBodyStream,R
        > buildRawResult(R request, NetResponse<Response, R1> response) {
        return new NetResponse2<>(new ResponseBodyStream(response.data), response.httpCode
                , response.httpMessage, response.httpBody, response.code, response.message
                , response.error, response.headers, request);
    }

    public static NetResponse2 rawResultOf(HttpClientImpl client, NetRequest request, NetResponse response) {
        return client.buildRawResult(request, response);
    }

    // A JSON body whose "message" is "success" is reported as success, anything else as an error.
    private <R extends NetRequest,R1 extends NetBuilder> void handleJsonResponse(
            R request, NetResponse<JSONObject, R1> response, NetListener<JSONObject,R> listener) {
        if (listener == null) return;
        NetResponse2<JSONObject,R> result = buildResult(request, response);
        // Seconds since the epoch: taken from the body's "server_timestamp" when present, else the
        // device clock divided by 1000, e.g. 1234567 ms gives 1234.
        result.timeCost = response.data.optLong("server_timestamp",System.currentTimeMillis() / 1000);
        if ("success".equals(response.data.optString("message"))) {
            listener.onNetSuccess(request, result);
        } else {
            // Fallback error first (code -1, the raw body as detail, empty log id), so a usable
            // error remains if the lookup below fails.
            result.setErrorDetail(-1, response.httpBody, "");
            try {
                // optJSONObject returns null when "data" is absent or not an object, and the call
                // on the next line then throws; the catch keeps the fallback from the line above.
                JSONObject errorData = response.data.optJSONObject("data");
                // error_msg defaults to result.detail, which is read after the fallback call
                // above, and error_code defaults to -1.
                result.setErrorDetail(errorData.optInt("error_code", -1), errorData.optString("error_msg", result.detail)
                        , errorData.optString("logid",""));
            } catch (Throwable ignored) {
            }
            listener.onNetError(request,result);
        }
    }

    public static void handleJsonResponseOf(HttpClientImpl client, NetRequest request, NetResponse response,
            NetListener listener) {
        client.handleJsonResponse(request, response, listener);
    }

    private <R extends NetRequest, R1 extends NetBuilder> void handleJsonError(
            R request, NetResponse<JSONObject, R1> response, NetListener<JSONObject, R> listener) {
        if (listener == null) return;
        NetResponse2<JSONObject,R> result = buildResult(request, response);
        // There is no parsed body to read a server timestamp from here, so the device clock in
        // seconds is always used.
        result.timeCost = System.currentTimeMillis() / 1000;
        // A non-empty body is parsed as JSON for error details; an empty or null body reaches the
        // listener with no error detail set.
        if (!TextUtils.isEmpty(response.httpBody)) {
            result.setErrorDetail(-1, response.httpBody, "");
            try {
                // A body that is not valid JSON, or has no "data" object, throws here and is
                // absorbed by the catch, leaving the fallback from the line above.
                JSONObject errorData = (new JSONObject(response.httpBody)).optJSONObject("data");
                result.setErrorDetail(errorData.optInt("error_code", -1), errorData.optString("error_msg", result.detail)
                        , errorData.optString("logid",""));
            } catch (Throwable ignored) {
            }
            listener.onNetError(request, result);
        } else {
            listener.onNetError(request, result);
        }
    }

    public static void handleJsonErrorOf(HttpClientImpl client, NetRequest request, NetResponse response,
            NetListener listener) {
        client.handleJsonError(request, response, listener);
    }

    /**
     * Process-wide store for shared headers and parameters; each accessor is synchronized on the
     * class, and a repeated key overwrites the earlier value.
     */
    public static class CommonArgs {
        private static final Map<String, String> commonHeaders = new HashMap<>();
        private static final Map<String,String> commonParams = new HashMap<>();
        private CommonArgs() {
        }
        public static synchronized Map<String,String> getCommonHeaders() {
            // Returns the static map itself rather than a copy, so anything the caller changes
            // shows up in later reads.
            return commonHeaders;
        }
        public static synchronized void addCommonHeader(String key, String value) {
            commonHeaders.put(key,value);
        }
        /**
         * Each call writes "ac" and "timestamp" into the shared map before returning it, so those
         * two keys are refreshed on every read and overwrite any value set with addCommonParam.
         */
        public static synchronized Map<String,String> getCommonParams() {
            Map<String,String> params = commonParams;
            params.put("ac", NetworkUtils2.getNetworkAccessType());
            params.put("timestamp",System.currentTimeMillis() + "");
            return params;
        }
        public static synchronized void addCommonParam(String key, String value) {
            commonParams.put(key,value);
        }
    }

    @Override
    public void cancel(String tag) {
        NetClient.cancel(tag);
    }
    @Override
    public void cancelAll() {
        NetClient.cancelAll();
    }
    @Override
    public void setCommonHeader(String key, String value) {
        CommonArgs.addCommonHeader(key,value);
    }
    @Override
    public Map<String, String> getCommonHeaders() {
        // Reads from the NetClient instance, not from CommonArgs, which setCommonHeader writes to.
        return NetClient.getInstance().commonHeaders();
    }
    @Override
    public void setCommonParam(String key, String value) {
        CommonArgs.addCommonParam(key,value);
    }

    @Override
    public Map<String, String> getCommonParams() {
        return NetClient.getInstance().commonParams();
    }

    @Override
    public DownloadRequest download(String url) {
        OkDownloadBuilder builder = NetClient.download();
        // The library builder is wrapped with this client as owner, and the wrapper's withUrl
        // result is returned.
        return new OkRequestWrapper(this,builder).withUrl(url);
    }
    @Override
    public app.net.request.GetRequest get(String url) {
        OkGetBuilder builder = NetClient.get();
        return new GetRequest(this,builder).applyUrl(url);
    }

    @Override
    public app.net.request.HeadRequest head(String url) {
        OkHeadBuilder builder = NetClient.head();
        return new HeadRequest(this,builder).applyUrl(url);
    }

    @Override
    public void initialize(Context context, String baseUrl) {
        // The application context is passed instead of the caller's context, so NetClient is not
        // tied to an Activity's lifetime.
        NetClient.init(context.getApplicationContext()).cookieOpen()
                .addInterceptor(new DelegatingInterceptor())
                .log(new LogCallback() {
                    @Override
                    public String logTag() {
                        return "SSRetrofit";
                    }
                    @Override
                    public boolean isOpen() {
                        // Returning false here turns off the library's logging under the
                        // "SSRetrofit" tag.
                        return false;
                    }

                    @Override
                    public boolean interceptorLog(String content) {
                        return false;
                    }
                })
                .commonHeader(new ICommonParam() {
                    @Override
                    public Map<String, String> commonParam() {
                        // Passes a callback instead of a fixed map, so NetClient reads CommonArgs
                        // each time it calls this rather than a copy made at init.
                        return CommonArgs.getCommonHeaders();
                    }
                })
                .commonParam(new ICommonParam() {
                    @Override
                    public Map<String, String> commonParam() {
                        // Each time NetClient calls this, "ac" and "timestamp" are rewritten
                        // through CommonArgs.getCommonParams.
                        return CommonArgs.getCommonParams();
                    }
                })
                .build();
    }

    @Override
    public PostRequest post(String url) {
        OkPostBuilder builder = NetClient.post();
        // Like get and head, returns the wrapper built around a new builder, with the URL already
        // applied.
        return new PostRequestBuilder(this, builder).withUrl(url);
    }

    @Override
    public TraceRequest trace(String url) {
        OkTraceBuilder builder = NetClient.trace();
        return new OkRequest(this,builder).withUrl(url);
    }
}
