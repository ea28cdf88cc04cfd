/*
 * Callback contract receiving a log level, tag, message and optional throwable.
 */
package app.reward.event;

public interface LogCallback2 {

    void onLog(int level, String tag, String message, Throwable throwable);
}
