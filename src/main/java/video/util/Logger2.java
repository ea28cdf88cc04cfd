/*
 * Routes log messages to a pluggable sink under one fixed tag, and drops them when no sink is set
 * or the sink reports itself closed.
 */
package video.util;

public class Logger2 {

    private static LogSink sink;

    public static void setSink(LogSink sink) {
        Logger2.sink = sink;
    }

    public static void log(String msg) {
        if (sink != null && sink.isOpen()) {
            sink.log("SSVideoView", msg);
        }
    }

    public interface LogSink {
        boolean isOpen();

        void log(String tag, String msg);
    }
}
