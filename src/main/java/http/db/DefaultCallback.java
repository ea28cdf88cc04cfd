package http.db;

import android.util.Log;

import okhttp3.Response;

/**
 * The callback HttpManager uses for a request that brings none: the body is read (which closes the
 * response) and the outcome only logged.
 */
public class DefaultCallback extends BaseCallback {
    private static final String TAG = "HttpManager";

    @Override
    public void handleResponse(String result, ResponseInfo responseInfo, Response response) {
        Log.d(TAG, "response " + response.code() + " for " + response.request().url());
    }

    @Override
    public void handleFailure(ResponseInfo responseInfo) {
        Log.d(TAG, "request failed");
    }
}
