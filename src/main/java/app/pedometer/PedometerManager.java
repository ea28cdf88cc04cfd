/*
 * Chooses and serves the active step source. init records the init listener and checks
 * activity-recognition permission. It then initializes the default pedometer and, when the device
 * brand matches, a brand-specific one, picks realPedometer, and marks the main and brand tasks
 * done in InitStateManager. Every public query checks InitStateManager first, so results appear
 * only after all init tasks report. Step updates are driven by the default pedometer's listener
 * even when the count comes from the brand source.
 */
package app.pedometer;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import app.monitor.PedometerMonitor;
import app.pay.request.Request;
import setup.StatusListener;
import app.util.Logger;
import app.util.SpUtils;
import app.util.TraceLogger;

public class PedometerManager {
    private Pedometer realPedometer;
    private Pedometer systemPedometer;
    private Pedometer brandPedometer;
    private Context appContext;

    private PedometerManager() {
    }

    public static PedometerManager getInstance() {
        return PedometerManagerHolder.getInstance();
    }

    private boolean hasActivityPermission(Context context) {
        if (context == null) {
            return false;
        }
        // From API Q the permission is granted at runtime, and only a checkSelfPermission result
        // of 0 counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ContextCompat.checkSelfPermission(context, "android.permission.ACTIVITY_RECOGNITION") == 0;
        }
        // android10以下版本无需获取动态权限，默认获得权限
        return true;
    }

    /**
     * True only when app info exists, the app targets SDK 29 or above, and either the brand has no
     * brand pedometer or the config switch is off. A matching-brand device with the switch on is
     * never blocked for missing permission.
     */
    private boolean needsPermissionRequest(Context context) {
        return context != null && context.getApplicationInfo() != null
                && (!"xiaomi".equals(Build.BRAND.toLowerCase()) || !PedometerConfig.getInstance().isEnabled())
                && context.getApplicationInfo().targetSdkVersion >= 29;
    }

    /**
     * Defaults to the system source. It may switch to the brand source only when one exists, the
     * config switch is on and the source is the brand class checked below.
     */
    private void selectPedometer() {
        this.realPedometer = this.systemPedometer;
        if (this.brandPedometer == null) {
            return;
        }
        if (!PedometerConfig.getInstance().isEnabled()) {
            return;
        }

        if (this.brandPedometer instanceof XiaomiPedometer) { //小米手机
            // 获取步数
            int currentTotalSteps = this.brandPedometer.getStepCount();
            if (currentTotalSteps < 0) {
                return;
            }
            if (currentTotalSteps == 0) {
                // 获取不到步数的情况下，先检查是否有 Android 10 的运动权限
                if (hasActivityPermission(this.appContext)) {
                    return;
                }
            }
            // 小于 100000 表示步数正常
            if (currentTotalSteps < 100000) {
                this.realPedometer = this.brandPedometer;
            }
        }
    }

    private Pedometer getBrandPedometer() {
        String brand = Build.BRAND.toLowerCase();
        switch (brand) {
            case "xiaomi":
                return XiaomiPedometer.getInstance(); //小米手机
        }
        return null;
    }

    public void init(final Context context, Request request) {
        // The callback is registered before the early return, so a repeat init after completion
        // still notifies the new listener through onSdkInit.
        InitStateManager.getInstance().setInitCallback(request == null ? null : request.getInitListener());
        if (InitStateManager.getInstance().isInitFinished()) {
            InitStateManager.getInstance().onSdkInit();
            return;
        }
        this.appContext = context.getApplicationContext();
        PedometerConfig.getInstance().init(context, request);
        // On denial the listener is notified while the init flags stay unset, so later queries
        // still see init as unfinished and return false or -1.
        if (!hasActivityPermission(context) && needsPermissionRequest(context)) {
            // 缺少权限的情况，直接回调，无法使用
            InitStateManager.getInstance().onPermissionDenied();
            return;
        }

        this.systemPedometer = DefaultPedometer.getInstance();
        this.systemPedometer.init(context);

        // With no brand source, that task is marked done here so completion does not wait for it.
        this.brandPedometer = getBrandPedometer();
        if (this.brandPedometer != null) {
            this.brandPedometer.init(context);
        } else {
            InitStateManager.getInstance().onInitTaskFinish("brand_pedometer");
        }
        // Selection runs after both sources are initialized because it reads the brand step count
        // and appContext.
        selectPedometer();
        InitStateManager.getInstance().onInitTaskFinish("main_process");
        PedometerMonitor.onInit();
        TraceLogger.log("PedometerManager", "init");
    }

    public void startMonitor(final StatusListener listener) {
        if (!InitStateManager.getInstance().isInitFinished()) {
            return;
        }
        if (listener == null) {
            return;
        }
        if (this.systemPedometer != null) {
            // Only the system source gets the listener. For a non-default real source, the
            // callback's count is replaced by that source's current count.
            this.systemPedometer.registerListener(new StatusListener() {
                @Override
                public void onStatusChanged(int count) {
                    int newCount = count;
                    if (!(PedometerManager.this.realPedometer instanceof DefaultPedometer)) {
                        newCount = PedometerManager.this.realPedometer.getStepCount();
                    }
                    listener.onStatusChanged(newCount);
                    Logger.debug("pedometer", "current :" + newCount);
                    TraceLogger.log("pedometer", "current :" + newCount);
                }
            });
        }
        PedometerMonitor.onStartMonitor();
        TraceLogger.log("PedometerManager", "start_monitor_event");
    }

    public boolean isInitialized() {
        return InitStateManager.getInstance().isInitFinished();
    }

    /**
     * A false answer from the real source falls back to the persisted key_sensor_is_support flag.
     * StepSensorPedometer sets that flag once the step sensor registers in any run.
     */
    public boolean isSupported() {
        boolean supported = false;
        if (!InitStateManager.getInstance().isInitFinished()) {
            PedometerMonitor.onSupportCheck(supported, "not_init");
            TraceLogger.log("PedometerManager", "is support: " + supported + ", not init");
        } else if (this.realPedometer == null) {
            PedometerMonitor.onSupportCheck(supported, "real_pedometer_null");
            TraceLogger.log("PedometerManager", "is support: " + supported + ", real_pedometer_null");
        } else {
            supported = this.realPedometer.isSupported();
            if (!supported) {
                supported = SpUtils.getInstance(this.appContext).getBoolean("key_sensor_is_support", false);
            }
        }
        return supported;
    }

    public int getStepCount() {
        if (!InitStateManager.getInstance().isInitFinished()) {
            return -1;
        }
        if (this.realPedometer == null) {
            return -1;
        }
        return this.realPedometer.getStepCount();
    }

    public static class PedometerManagerHolder {
        private static final PedometerManager instance = new PedometerManager();

        public static PedometerManager getInstance() {
            return instance;
        }
    }
}
