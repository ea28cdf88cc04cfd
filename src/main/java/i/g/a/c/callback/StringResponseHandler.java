/*
 * Counterpart of JsonResponseHandler whose parse step reports unparseable bodies as failures. A
 * request failure posts a MainThreadFailureNotifier to HttpClient's main handler. A response, when
 * a callback exists, goes to HttpClient.parseAsync as a JsonParseFallbackTask paired with a
 * FailureNotifier, and both notifiers call onFailure with error JSON built from key.
 */
package i.g.a.c.callback;

import android.support.annotation.Nullable;

import http.db.BaseCallback;
import http.db.ResponseInfo;

import okhttp3.Response;

public final class StringResponseHandler extends BaseCallback {
    /**
     * 业务回调.
     */
    public final JsonCallback callback;
    /**
     * 回调的key.
     */
    public final String key;

    public StringResponseHandler(JsonCallback callback, String key) {
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void handleFailure(ResponseInfo responseError) {
        HttpClient.getMainHandler().post(new MainThreadFailureNotifier(this));
    }

    @Override
    public void handleResponse(@Nullable String body, ResponseInfo responseInfo, Response response) {
        if (callback != null) {
            JsonParseFallbackTask task = new JsonParseFallbackTask(this, body, response);
            HttpClient.parseAsync(task, new FailureNotifier(this));
        }
    }
}
