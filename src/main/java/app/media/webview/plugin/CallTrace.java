package app.media.webview.plugin;

/**
 * Marks, per thread, that an extension chain of the WebView client is running: enter and exit
 * bracket the outermost call, and nested chains count up.
 */
public class CallTrace {

    public static final ThreadLocal<CallTraceState> state = new ThreadLocal<CallTraceState>() {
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

        public boolean isInChain() {
            return depth > 0;
        }
    }
}
