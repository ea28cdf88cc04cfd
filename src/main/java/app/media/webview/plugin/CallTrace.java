package app.media.webview.plugin;

/**
 * Marks, per thread, that an extension chain of the WebView client is running: enter and exit
 * bracket the outermost call, and nested chains count up. The chrome client's chain keeps its own
 * state in threadState and brackets with begin and end.
 */
public class CallTrace {

    public static final ThreadLocal<CallTraceState> state = new ThreadLocal<CallTraceState>() {
        @Override
        protected CallTraceState initialValue() {
            return new CallTraceState();
        }
    };

    public static final ThreadLocal<CallTraceState> threadState = new ThreadLocal<CallTraceState>() {
        @Override
        protected CallTraceState initialValue() {
            return new CallTraceState();
        }
    };

    public static class CallTraceState {
        private int depth;

        public void enter() {
            depth++;
        }

        public void exit() {
            if (depth > 0) {
                depth--;
            }
        }

        public void begin() {
            enter();
        }

        public void end() {
            exit();
        }

        public boolean isInChain() {
            return depth > 0;
        }
    }
}
