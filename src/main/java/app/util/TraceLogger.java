package app.util;

/**
 * Trace lines of the step counter, written through the game SDK's log.
 */
public class TraceLogger {

    public static void log(String tag, String msg) {
        app.util.log.Logger2.log(tag, msg);
    }
}
