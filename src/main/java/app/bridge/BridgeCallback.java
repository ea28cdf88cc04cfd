package app.bridge;

/** A pending call whose result is taken by {@link #onComplete}. */
public interface BridgeCallback extends AdSession {
    void onComplete(BridgeResult result);

    @Override
    default void onResult(BridgeResult result) {
        onComplete(result);
    }
}
