package app.sdk.lib.core.database;

/**
 * Work done inside one database transaction; onFinish follows it, committed or not.
 */
public interface DbTransactionCallback {
    void run();

    void onFinish();
}
