package app.callback;

/**
 * Told when a time sync has ended, whether the server time was had or the local time kept.
 */
public interface TimeSyncCallback {
    void onComplete();
}
