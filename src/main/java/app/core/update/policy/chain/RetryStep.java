package app.core.update.policy.chain;

import app.update.check.RetryCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * When enabled, counts the failures of a request key in a row and, up to MAX_RETRY, tells the
 * callback the attempt to retry; a success clears the count. Loop requests are retried by their
 * loop and so get no callback.
 */
public class RetryStep implements ThrottleChain.Step {
    public static final int MAX_RETRY = 3;
    private static final Map<String, Integer> FAILURES = new HashMap<>();
    private final boolean loop;
    private final boolean enable;
    private final String key;
    private final RetryCallback callback;

    public RetryStep(boolean loop, boolean enable, String key, RetryCallback callback) {
        this.loop = loop;
        this.enable = enable;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onRequestSucceeded() {
        synchronized (FAILURES) {
            FAILURES.remove(key);
        }
    }

    @Override
    public void onRequestFailed() {
        if (!enable) {
            return;
        }
        int attempt;
        synchronized (FAILURES) {
            Integer count = FAILURES.get(key);
            attempt = count == null ? 1 : count + 1;
            FAILURES.put(key, attempt);
        }
        if (!loop && attempt <= MAX_RETRY && callback != null) {
            callback.onRetry(attempt);
        }
    }
}
