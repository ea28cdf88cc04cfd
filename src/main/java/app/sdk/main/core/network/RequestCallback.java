package app.sdk.main.core.network;

/**
 * Receives the answer of one account request: the parsed response, or null when none came back.
 */
public abstract class RequestCallback<T> {

    public abstract void onResult(T response);
}
