package gecko.sdk.core.log;

import android.util.Log;

import java.util.Arrays;

/**
 * The offline-package code's log: error lines with their cause, debug lines with the values they
 * name.
 */
public class Logger2 {

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void debug(String tag, String msg, Object... args) {
        Log.d(tag, args == null || args.length == 0 ? msg : msg + " " + Arrays.toString(args));
    }

    public static void warn(String tag, String msg, Object... args) {
        Log.w(tag, args == null || args.length == 0 ? msg : msg + " " + Arrays.toString(args));
    }
}
