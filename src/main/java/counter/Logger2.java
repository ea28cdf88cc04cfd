/*
 * Routes log messages to a replaceable static sink, and falls back to Android's debug log while no
 * sink is set.
 */
package counter;

import android.util.Log;

public class Logger2 {
    public static interface LogSink {
        public int log(String tag, String msg);
    }

    private static LogSink sink;

    public static synchronized void setSink(LogSink logSink) {
        sink = logSink;
    }

    public static int log(String tag, String msg) {
        // Read once, so the null check and the call use the same sink.
        LogSink current = sink;
        if (current == null) return Log.d(tag, msg);
        return current.log(tag, msg);
    }
}
