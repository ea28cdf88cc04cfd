/*
 * Holds process-wide AppLog flags: whether the device id service has been registered, and whether
 * AppLog.getAid can be called at all.
 */
package app.applog.observer;

import com.bytedance.applog.AppLog;

/**
 * @Description 是否初始化和 appLog 映射是否可用
 */
public class    AppLogState {

    //这两个属性 描述的 是 applog 的状态。
    public static volatile boolean initialized;
    public static boolean aidAvailable = true;

    /**
     * Once any Throwable from getAid latches aidAvailable to false, later calls return false
     * without probing. While it stays true, every call probes again.
     */
    public static boolean isAidAvailable() {
        if (!aidAvailable) {
            return aidAvailable;
        }
        try {
            AppLog.getAid();
        } catch (Throwable t) {
            aidAvailable = false;
        }
        return aidAvailable;
    }

    /**
     * Returns the value it was given, so a caller can set and test in one expression.
     */
    public static boolean setInitialized(boolean initialized) {
        AppLogState.initialized = initialized;
        return initialized;
    }
}
