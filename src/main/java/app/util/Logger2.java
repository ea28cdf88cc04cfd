package app.util;

/**
 * Error log lines, written through the game SDK's log.
 */
public class Logger2 {

    public static void e(String tag, String msg) {
        app.util.log.Logger2.e(tag, msg);
    }
}
