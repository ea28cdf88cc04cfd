/*
 * Static logging facade that filters messages against one global minimum level, normalises tags
 * and hands the text to one replaceable LogSink. Each level method first checks isLoggable, then
 * prefixes the tag, joins its arguments into one string and drops the message if no sink is set.
 * warn switches to the error path when its last argument is a Throwable. Until setLogLevel runs
 * the threshold is 0, so every level passes.
 */
package webx.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class Logger2 {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;
    private static LogSink sink;
    private static int logLevel;

    public static int getLogLevel() {
        return logLevel;
    }

    /**
     * Empty or null tags become the bare "WebX"; other tags get TAG_PREFIX only once, so the
     * already prefixed tag that warn hands to error stays as it is.
     */
    private static String withTagPrefix(@NonNull String tag) {
        if (TextUtils.isEmpty(tag)) {
            return "WebX";
        }
        return tag.startsWith(WebXConstants.TAG_PREFIX) ? tag : (WebXConstants.TAG_PREFIX + tag);
    }

    /**
     * Each argument is preceded by a space, so ("load", null, 3) gives " load null 3"; a null
     * array yields the placeholder "emptyLog".
     */
    private static String joinArgs(@Nullable Object[] args) {
        if (args == null) {
            return "emptyLog";
        }
        StringBuilder builder = new StringBuilder();
        for (Object arg : args) {
            builder.append(" ");
            if (arg != null) {
                builder.append(arg);
            } else {
                builder.append("null");
            }
        }
        return builder.toString();
    }

    public static void setLogSink(LogSink logSink) {
        sink = logSink;
    }

    /**
     * A message passes when its level is at or above the threshold; with the threshold at
     * LEVEL_INFO (2), info, warn and error pass, and debug and verbose are dropped.
     */
    public static boolean isLoggable(int level) {
        return level >= logLevel;
    }

    public static void setLogLevel(@LogLevelDef int logLevel) {
        Logger2.logLevel = logLevel;
    }

    public static void error(String tag, String msg, Throwable t) {
        // Filtered at LEVEL_ERROR, so errors are printed whenever warnings are, and also when only errors are.
        if (!isLoggable(Logger2.LEVEL_ERROR)) {
            return;
        }
        tag = withTagPrefix(tag);
        if (sink != null) {
            sink.error(tag, msg, t);
        }
    }

    public static void warn(String tag, Object... args) {
        if (!isLoggable(Logger2.LEVEL_WARN)) {
            return;
        }
        tag = withTagPrefix(tag);
        String msg = joinArgs(args);
        // A trailing Throwable sends the message to the sink's error method instead of warn; it
        // appears in msg through its toString and is also passed as the throwable.
        if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
            error(tag, msg, (Throwable) args[args.length - 1]);
        } else {
            if (sink != null) {
                sink.warn(tag, msg);
            }
        }
    }

    public static void info(String tag, Object... args) {
        if (!isLoggable(Logger2.LEVEL_INFO)) {
            return;
        }
        tag = withTagPrefix(tag);
        String msg = joinArgs(args);
        if (sink != null) {
            sink.info(tag, msg);
        }
    }

    public static void debug(String tag, Object... args) {
        if (!isLoggable(Logger2.LEVEL_DEBUG)) {
            return;
        }
        tag = withTagPrefix(tag);
        String msg = joinArgs(args);
        if (sink != null) {
            sink.debug(tag, msg);
        }
    }

    public static void verbose(@NonNull String tag, Object... args) {
        if (!isLoggable(Logger2.LEVEL_VERBOSE)) {
            return;
        }
        // Unlike the other levels, the tag and message are built only when a sink exists.
        if (sink != null) {
            tag = withTagPrefix(tag);
            String msg = joinArgs(args);
            sink.verbose(tag, msg);
        }
    }

    public interface LogSink {
        void error(String tag, String msg, Throwable t);

        void warn(String tag, String msg);

        void info(String tag, String msg);

        void debug(String tag, String msg);

        void verbose(String tag, String msg);
    }
}
