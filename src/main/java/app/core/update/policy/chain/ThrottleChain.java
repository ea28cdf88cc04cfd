package app.core.update.policy.chain;

/**
 * The steps around one update-check request, called in the order they were added: when the
 * request starts (a step may refuse it by throwing), succeeds or fails.
 */
public class ThrottleChain {
    private final java.util.List<Step> steps = new java.util.ArrayList<>();

    /** One policy around a request. */
    public interface Step {
        void onRequestStart() throws Exception;

        void onRequestSucceeded();

        void onRequestFailed();
    }

    public ThrottleChain addThrottle(ThrottleStep step) {
        steps.add(step);
        return this;
    }

    public ThrottleChain addPolicy(PolicyStep step) {
        steps.add(step);
        return this;
    }

    public ThrottleChain addRetry(RetryStep step) {
        steps.add(step);
        return this;
    }

    public void onRequestStart() throws Exception {
        for (Step step : steps) {
            step.onRequestStart();
        }
    }

    public void onRequestSucceeded() {
        for (Step step : steps) {
            step.onRequestSucceeded();
        }
    }

    public void onRequestFailed() {
        for (Step step : steps) {
            step.onRequestFailed();
        }
    }
}
