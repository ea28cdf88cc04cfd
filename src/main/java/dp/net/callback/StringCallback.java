package dp.net.callback;

import app.request.NetResponse;
import app.request.RequestBuilderBase;

/**
 * Hears how a content request ended, on the main thread: the answer with its body as text, or the
 * failure with the HTTP status (or -1 when no answer came) and its cause.
 */
public interface StringCallback<T> {
    void onSuccess(RequestBuilderBase request, NetResponse<T> response);

    void onFailure(RequestBuilderBase request, int code, String msg, Throwable throwable);
}
