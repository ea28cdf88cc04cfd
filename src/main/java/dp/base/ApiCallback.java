package dp.base;

import android.support.annotation.Nullable;

/**
 * The answer of a comment or user request: the parsed result, or an error code with its message and
 * whatever result could be parsed.
 */
public interface ApiCallback<T> {
    void onSuccess(T data);

    void onFailure(int code, String msg, @Nullable T data);
}
