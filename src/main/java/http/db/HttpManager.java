/*
 * Owns one OkHttpClient, built once with a 10-second connect timeout and the registered
 * interceptors, and sends ResponseInfo requests through it. enqueue always sends the GET shape
 * asynchronously, and execute sends a POST, either blocking or queued. A request without a
 * callback uses defaultCallback.
 */
package http.db;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpManager {

    /**
     * Used for any request whose own callback is null.
     */
    private Callback defaultCallback = new DefaultCallback();

    /**
     * 获取单例
     */
    public static HttpManager getInstance() {
        return HttpManager.InstanceHolder.getInstance();
    }

    /**
     * 异步发送请求
     */
    public void enqueue(ResponseInfo responseInfo) {
        Callback callback = responseInfo.getCallback();
        if (callback == null) {
            callback = defaultCallback;
        }
        // Always the GET shape, even when the request also carries a JSON or form body.
        Request request = responseInfo.buildGetRequest();
        Call call = getClient().newCall(request);
        call.enqueue(callback);
    }

    /**
     * 执行网络请求
     */
    public void execute(ResponseInfo responseInfo, boolean swipe, boolean jsonBody) {
        // Unlike enqueue, this always sends a POST, either JSON or form, and never the GET built
        // from query params.
        Callback callback = responseInfo.getCallback();
        if (callback == null) {
            callback = defaultCallback;
        }
        Request request = jsonBody ? responseInfo.buildJsonRequest() : responseInfo.buildFormRequest();
        Call call = client.newCall(request);
        Response response;
        // With swipe set, the call blocks the current thread and the callback runs on it directly,
        // so this branch must not run on Android's main thread. An IOException is printed here,
        // and printed again if the callback is a BaseCallback.
        if (swipe) {
            try {
                response = call.execute();
                callback.onResponse(call, response);
            } catch (IOException exception) {
                exception.printStackTrace();
                callback.onFailure(call, exception);
            }
        } else {
            call.enqueue(callback);
        }
    }

    public OkHttpClient getClient() {
        return client;
    }

    private OkHttpClient client;

    private HttpManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        // The registry is read only once, when the client is built, so interceptors added later
        // never reach it.
        if (InterceptorRegistry.getInterceptors() != null) {
            for (Interceptor interceptor : InterceptorRegistry.getInterceptors()) {
                builder.addInterceptor(interceptor);
            }
        }
        client = builder.build();
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which the JVM does once and with
         * thread safety.
         */
        private static HttpManager instance = new HttpManager();

        public static HttpManager getInstance() {
            return instance;
        }
    }
}
