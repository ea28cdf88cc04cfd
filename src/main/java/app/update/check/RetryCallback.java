package app.update.check;

import android.os.Handler;

import lib.base.event.EventContext;

/**
 * The retry callback of a check: on the callback handler, marks the flow with the attempt to
 * retry ("retry_count"), which the flow's stats report.
 */
public class RetryCallback {
    private final Handler host;
    private final EventContext<?> eventContext;

    public RetryCallback(Handler host, EventContext<?> eventContext) {
        this.host = host;
        this.eventContext = eventContext;
    }

    public void onRetry(final int attempt) {
        Runnable mark = new Runnable() {
            @Override
            public void run() {
                eventContext.putParam("retry_count", attempt);
            }
        };
        if (host == null) {
            mark.run();
        } else {
            host.post(mark);
        }
    }
}
