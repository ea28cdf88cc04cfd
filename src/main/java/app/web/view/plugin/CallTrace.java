package app.web.view.plugin;

/**
 * Marks, per thread, that an extension chain of the chrome client is running: begin and end
 * bracket the outermost call, and nested chains count up.
 */
public class CallTrace {

    public static final ThreadLocal<CallTraceState> threadState = new ThreadLocal<CallTraceState>() {
        @Override
        protected CallTraceState initialValue() {
            return new CallTraceState();
        }
    };

    public static class CallTraceState {
        private int depth;

        public void begin() {
            depth++;
        }

        public void end() {
            if (depth > 0) {
                depth--;
            }
        }

        public boolean isInChain() {
            return depth > 0;
        }
    }
}
