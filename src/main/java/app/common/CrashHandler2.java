/*
 * Installs itself as the process-wide default uncaught exception handler, passes each crash's
 * stack trace to PluginCrashGuard.handleCrash, then hands the crash on to the handler that was
 * installed before.
 */
package app.common;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler2 implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Each install call puts a new instance in front of the current default handler.
     */
    private CrashHandler2() {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static CrashHandler2 install() {
        return new CrashHandler2();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Stays null if formatting fails, and handleCrash ignores empty logs.
        String stackTrace = null;
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            stackTrace = sw.toString();
        } catch (Throwable ignored) {

        }
        PluginCrashGuard.handleCrash(stackTrace, thread);
        if (defaultHandler != null && defaultHandler != this) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
