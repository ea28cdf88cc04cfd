/*
 * Debug, info, warn and error wrappers that pass the tag and message to AdCLog, but only after a
 * one-time check that the AdCLog class is present at runtime.
 */
package app.util2;

import com.alralin.adclog.AdCLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告日志打印工具类
 */
public final class AdLogger {

    // 0 未检测, 1 AdCLog 可用, -1 不可用
    private static final AtomicInteger sdkState = new AtomicInteger(0);

    public static void debug(String tag, String message, Throwable t) {
        if (isEnabled()) {
            AdCLog.d(tag, message);
        }
    }

    public static void info(String tag, String message, Throwable t) {
        if (isEnabled()) {
            AdCLog.i(tag, message);
        }
    }

    public static void warn(String tag, String message, Throwable t) {
        if (isEnabled()) {
            AdCLog.w(tag, message);
        }
    }

    public static void error(String tag, String message, Throwable t) {
        if (isEnabled()) {
            AdCLog.e(tag, message);
        }
    }

    /**
     * 判断是否允许打印
     */
    public static boolean isEnabled() {
        // State 0 means not yet checked. Two threads may both probe, but they store the same
        // result, so the repeat is harmless; after that, every call is one atomic read.
        if (sdkState.get() == 0) {
            try {
                Class.forName("com.alralin.adclog.AdCLog");
                sdkState.set(1);
            } catch (ClassNotFoundException e) {
                sdkState.set(-1);
            }
        }
        return sdkState.get() == 1;
    }

}
