package app.bridge;

import android.app.Activity;

/** One pending page-method call: the Activity it runs in and where its result goes. */
public interface AdSession {
    Activity getActivity();

    void onResult(BridgeResult result);

    /** Hands the result to the call ({@link #onResult}). */
    default void sendResult(BridgeResult result) {
        onResult(result);
    }
}
