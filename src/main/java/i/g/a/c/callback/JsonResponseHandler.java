/*
 * Turns network results into JsonCallback notifications tagged with key. A request failure posts a
 * MainThreadNotifier to HttpClient's main handler, which sends the callback error JSON. A response
 * hands a JsonParseTask, paired with a ResultNotifier, to HttpClient.parseAsync, and is skipped
 * entirely when no callback was given.
 */
package i.g.a.c.callback;

import android.support.annotation.Nullable;

import http.db.BaseCallback;
import http.db.ResponseInfo;

import okhttp3.Response;

public final class JsonResponseHandler extends BaseCallback {
    /**
     * 业务回调.
     */
    public final JsonCallback callback;
    /**
     * 回调的key.
     */
    public final String key;
    private int retryCount = 0;

    public JsonResponseHandler(JsonCallback callback, String key) {
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void handleFailure(ResponseInfo responseError) {
        HttpClient.getMainHandler().post(new MainThreadNotifier(this));
    }

    @Override
    public void handleResponse(@Nullable String body, ResponseInfo responseInfo, Response response) {
        if (callback != null) {
            JsonParseTask task = new JsonParseTask(this, body);
            HttpClient.parseAsync(task, new ResultNotifier(this));
        }
    }
}
