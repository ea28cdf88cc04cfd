package i.g.a.c.log;

import com.ss.android.agilelogger.ALog;

/**
 * 问题诊断日志
 *
 */
public class DiagnosticLog {
    /**
     * Prefix joined with a dash to the class name or tag, so "Foo" is logged as "galtanor-Foo".
     */
    private static String tag = "galtanor";

    /**
     * info
     *
     * @param className 类名
     * @param log       日志
     */
    public static void info(String className, String log) {
        // Logging must never throw into the caller, so every method swallows all Throwables.
        try {
            ALog.i(tag + "-" + className, log);
        } catch (Throwable e) {

        }
    }

    /**
     * debug
     *
     * @param className 类名
     * @param log       日志
     */
    public static void debug(String className, String log) {
        try {
            ALog.d(tag + "-" + className, log);
        } catch (Throwable e) {
        }
    }

    /**
     * With withTagPrefix false the tag is passed through unchanged; with true it becomes "galtanor-"
     * plus the tag.
     */
    public static void debugWithTag(String tag, String log, boolean withTagPrefix) {
        try {
            if (!withTagPrefix) {
                ALog.d(tag, log);
            } else {
                ALog.d(DiagnosticLog.tag + "-" + tag, log);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * warn
     *
     * @param className     类名
     * @param log           日志
     * @param withTagPrefix 是否添加 tag 前缀
     */
    public static void warn(String className, String log, boolean withTagPrefix) {
        // Unlike info and error, warn takes the prefix flag and can log under the bare class name.
        try {
            if (!withTagPrefix) {
                ALog.w(className, log);
            } else {
                ALog.w(tag + "-" + className, log);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * error
     *
     * @param className 类名
     * @param log       日志
     */
    public static void error(String className, String log) {
        try {
            ALog.e(tag + "-" + className, log);
        } catch (Throwable e) {
        }
    }

    public static void errorWithTag(String tag, String log, boolean withTagPrefix) {
        try {
            if (!withTagPrefix) {
                ALog.e(tag, log);
            } else {
                ALog.e(DiagnosticLog.tag + "-" + tag, log);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * errorWithStack
     *
     * @param className 类名
     * @param log       日志
     * @param throwable 异常
     */
    public static void errorWithStack(String className, String log, Throwable throwable) {
        try {
            // The stack trace is appended after a newline to the same entry, so message and trace
            // stay together.
            ALog.e(tag + "-" + className, log + "\n" + android.util.Log.getStackTraceString(throwable));
        } catch (Throwable e) {
        }
    }

    /**
     * debugWithStack
     *
     * @param className 类名
     * @param log       日志
     * @param throwable 异常
     */
    public static void debugWithStack(String className, String log, Throwable throwable) {
        try {
            ALog.d(tag + "-" + className, log + "\n" + android.util.Log.getStackTraceString(throwable));
        } catch (Throwable e) {
        }
    }

    /**
     * info
     *
     * @param tag           标签
     * @param log           日志
     * @param withTagPrefix 是否添加 tag 前缀
     */
    public static void infoWithTag(String tag, String log, boolean withTagPrefix) {
        try {
            if (!withTagPrefix) {
                ALog.i(tag, log);
            } else {
                ALog.i(DiagnosticLog.tag + "-" + tag, log);
            }
        } catch (Throwable e) {

        }
    }
}
