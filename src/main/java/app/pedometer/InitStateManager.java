/*
 * Tracks three startup tasks (main process, system pedometer, brand pedometer) in a process-wide
 * singleton and fires a one-shot PedometerInitListener. Callers register the listener with
 * setInitCallback, then report each task by key through onInitTaskFinish. Once all three flags are
 * true, the listener runs and is cleared. onSdkInit and onPermissionDenied fire the listener
 * directly, without checking the flags.
 */
package app.pedometer;

import android.text.TextUtils;

import app.listener.PedometerInitListener;
import app.util.TraceLogger;

public class InitStateManager {
    private static final InitStateManager instance = new InitStateManager();

    private volatile boolean mainProcessReady;    // 主进程
    private volatile boolean systemPedometerReady;  // 系统计步
    private volatile boolean brandPedometerReady; // 品牌计步

    private PedometerInitListener initCallback;

    private InitStateManager() {
    }

    public static InitStateManager getInstance() {
        return instance;
    }

    private boolean isAllTasksFinished() {
        boolean allFinished = systemPedometerReady && brandPedometerReady && mainProcessReady;
        TraceLogger.log("InitStateManager", "allInitTaskFinish: " + allFinished);
        return allFinished;
    }

    /**
     * Clears the callback after calling it, so each registered listener fires at most once. A
     * repeated key or a later call does nothing until setInitCallback is called again.
     */
    private void notifyInitFinish() {
        TraceLogger.log("InitStateManager", "notifyInitFinish");
        if (initCallback != null) {
            initCallback.onInitFinish();
            initCallback = null;
            TraceLogger.log("InitStateManager", "notifyInitFinish success");
        }
    }

    public void setInitCallback(PedometerInitListener callback) {
        this.initCallback = callback;
    }

    public void onInitTaskFinish(String taskKey) {
        if (TextUtils.isEmpty(taskKey)) {
            return;
        }
        // Unknown keys set no flag but still log and rerun the completion check.
        switch (taskKey) {
            case "main_process":
                this.mainProcessReady = true;
                break;
            case "system_pedometer":
                this.systemPedometerReady = true;
                break;
            case "brand_pedometer":
                this.brandPedometerReady = true;
                break;
        }
        TraceLogger.log("InitStateManager", "onInitTaskFinish: " + taskKey);
        if (isAllTasksFinished()) {
            notifyInitFinish();
        }
    }

    public boolean isInitFinished() {
        return isAllTasksFinished();
    }

    public void onSdkInit() {
        TraceLogger.log("InitStateManager", "onSDKHasInit");
        notifyInitFinish();
    }

    public void onPermissionDenied() {
        TraceLogger.log("InitStateManager", "onPermissionDenied");
        notifyInitFinish();
    }
}
