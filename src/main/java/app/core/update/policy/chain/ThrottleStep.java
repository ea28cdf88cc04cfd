package app.core.update.policy.chain;

import app.core.update.stats.model.RequestStats;

import java.util.HashSet;
import java.util.Set;

/**
 * When enabled, refuses a request while another one of the same key is still running.
 */
public class ThrottleStep implements ThrottleChain.Step {
    private static final Set<String> RUNNING = new HashSet<>();
    private final boolean enable;
    private final String key;
    private final RequestStats stats;
    private boolean started;

    public ThrottleStep(boolean enable, String key, RequestStats stats) {
        this.enable = enable;
        this.key = key;
        this.stats = stats;
    }

    @Override
    public void onRequestStart() throws Exception {
        if (!enable) {
            return;
        }
        synchronized (RUNNING) {
            if (!RUNNING.add(key)) {
                stats.throttled = true;
                throw new IllegalStateException("request throttled: " + key);
            }
        }
        started = true;
    }

    private void end() {
        if (started) {
            synchronized (RUNNING) {
                RUNNING.remove(key);
            }
            started = false;
        }
    }

    @Override
    public void onRequestSucceeded() {
        end();
    }

    @Override
    public void onRequestFailed() {
        end();
    }
}
