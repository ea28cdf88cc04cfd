package app.model.base;

import app.response.BaseItem;

/**
 * Hears the outcome of one passport request on the main thread: the result item, and for a
 * failure the server's error code (or {@link #ERROR_NETWORK} when no answer came).
 */
public interface RequestCallback<T extends BaseItem> {
    int ERROR_NETWORK = -1;

    void onSuccess(T response);

    void onError(T response, int errorCode);
}
