package app.net;

import android.support.annotation.Nullable;

/**
 * The answer of a content request: the parsed result, or an error code with its message and
 * whatever result could be parsed.
 */
public interface NewsLoadCallback<T> {
    void onSuccess(T data);

    void onError(int code, String msg, @Nullable T data);
}
