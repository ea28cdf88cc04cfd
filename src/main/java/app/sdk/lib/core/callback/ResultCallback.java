package app.sdk.lib.core.callback;

/**
 * The outcome of saving a login record.
 */
public interface ResultCallback {
    void onSuccess();

    void onError(int code, String message);
}
