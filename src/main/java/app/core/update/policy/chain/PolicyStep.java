package app.core.update.policy.chain;

import app.core.update.stats.model.RequestStats;

/**
 * Records the request type (0 first check, 1 manual, 2 loop) in the request's stats as the
 * request starts.
 */
public class PolicyStep implements ThrottleChain.Step {
    private final int requestType;
    private final RequestStats stats;

    public PolicyStep(int requestType, RequestStats stats) {
        this.requestType = requestType;
        this.stats = stats;
    }

    @Override
    public void onRequestStart() {
        stats.requestType = requestType;
    }

    @Override
    public void onRequestSucceeded() {
    }

    @Override
    public void onRequestFailed() {
    }
}
