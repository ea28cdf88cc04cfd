package app.sdk.lib.core.callback;

/**
 * The outcome of a write to the login records.
 */
public interface OperationCallback {
    void onSuccess();

    void onError(int code, String message);
}
