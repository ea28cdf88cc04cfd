package app.sdk.lib.core.callback;

import app.sdk.lib.core.model.CacheRecord;

/**
 * The login record a query found, or why none came back.
 */
public interface QueryCallback {
    void onSuccess(CacheRecord record);

    void onError(int code, String message);
}
