/*
 * Wraps the platform step sensor in a process-wide singleton. init looks up the sensor and
 * registers a listener that filters readings. The listener stores the latest accepted count in
 * totalSteps, calls the init listener once on the first accepted reading, and forwards each
 * accepted reading to the optional data listener. Support is persisted in shared preferences after
 * the first successful registration, and reason records why init stopped, for isSupported to
 * report.
 */
package app.pedometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import app.callback.SensorInitListener;
import app.callback.StepDataListener;
import app.monitor.PedometerMonitor;
import app.util.Logger;
import app.util.SpUtils;
import app.util.TraceLogger;

public class StepSensorPedometer {
    private SensorManager sensorManager;
    private Sensor stepSensor;
    private boolean registered;
    private boolean supported;

    /**
     * Starts as "success" and is replaced by the failure cause init hits; a successful run leaves
     * it unchanged.
     */
    private String reason;

    /**
     * Volatile so that reads through getStepCount see the sensor callback's latest write.
     */
    private volatile int totalSteps;
    private volatile boolean working;
    private SensorInitListener stepListener;
    private StepDataListener dataListener;

    private StepSensorPedometer() {
        this.supported = false;
        this.registered = false;
        this.reason = "success";
        this.totalSteps = 0;
        this.working = false;
        this.dataListener = null;
    }

    public static StepSensorPedometer getInstance() {
        return StepSensorPedometerHolder.getInstance();
    }

    public void init(Context context, SensorInitListener listener) {
        Logger.debug("AlveNixPedometerSystemPedometer", "sensor_init_start");
        TraceLogger.log("AlveNixPedometerSystemPedometer", "sensor_init_start");
        // Reading the persisted flag first means a device that registered the sensor in an earlier
        // run reports supported even if this run fails.
        this.supported = SpUtils.getInstance(context).getBoolean("key_sensor_is_support", false);
        this.stepListener = listener;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            this.registered = false;
            this.reason = "low_version";
            return;
        }
        try {
            this.sensorManager = (SensorManager) context.getSystemService("sensor");
            if (this.sensorManager == null) {
                this.registered = false;
                this.reason = "sensor_manager_null";
                return;
            }
            // Early returns here leave registered false and no listener attached, so totalSteps
            // stays 0 and the init listener is never called.
            this.stepSensor = this.sensorManager.getDefaultSensor(19);
            if (this.stepSensor == null) {
                this.reason = "step_count_null";
                this.registered = false;
                return;
            }
            this.registered = this.sensorManager.registerListener(new SensorEventListener() {
                // Per-listener state for jump detection. Because lastSteps starts at 0, the first
                // reading is always accepted without comparison.
                private int lastSteps = 0;
                private long lastTime = 0;

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    Logger.debug("AlveNixPedometerSystemPedometer", "onAccuracyChanged");
                    TraceLogger.log("AlveNixPedometerSystemPedometer", "onAccuracyChanged");
                }

                @Override
                public void onSensorChanged(SensorEvent event) {
                    Logger.debug("AlveNixPedometerSystemPedometer", "sensor_change");
                    if (19 == event.sensor.getType()) {
                        long curWalkStep = (long) event.values[0];
                        // Readings below 0 or above 20,000,000 are ignored entirely, leaving all
                        // state unchanged.
                        if (curWalkStep >= 0 && curWalkStep <= 20000000 && String.valueOf(curWalkStep).length() < 9) {
                            if (this.lastSteps > 0) {
                                // Example: with lastSteps 5000, a reading of 30000 after 600,000
                                // ms gives a 25000-step diff but too short an interval, so it is
                                // accepted. The same reading after 1,200,000 ms is dropped.
                                int stepDiff = (int) curWalkStep - this.lastSteps;
                                long timeDiff = System.currentTimeMillis() - this.lastTime;
                                // A jump above 20000 steps after more than 1,000,000 ms is
                                // dropped, but lastSteps and lastTime move to it, so the next
                                // reading is compared with this value.
                                if (stepDiff > 20000 && timeDiff > 1000000) {
                                    TraceLogger.log("StepSensorManager", "step error:" + stepDiff + ", interval time" + timeDiff);
                                    this.lastSteps = (int) curWalkStep;
                                    this.lastTime = System.currentTimeMillis();
                                    return;
                                }
                            }
                            StepSensorPedometer.this.totalSteps = (int) curWalkStep;
                            // A count equal to or below the previous one is still stored; only the
                            // log line is skipped.
                            if (StepSensorPedometer.this.totalSteps > this.lastSteps) {
                                TraceLogger.log("onSensorChanged", "totalWalkStep" + StepSensorPedometer.this.totalSteps);
                            }
                            this.lastSteps = StepSensorPedometer.this.totalSteps;
                            this.lastTime = System.currentTimeMillis();
                            // working makes the ready callback fire only on the first accepted
                            // reading, and it is never reset.
                            if (!StepSensorPedometer.this.working) {
                                StepSensorPedometer.this.stepListener.onSensorReady(StepSensorPedometer.this.totalSteps);
                                PedometerMonitor.onSensorStatus("sensor_working");
                                TraceLogger.log("StepSensorManager", "onSensorChanged sensor start working");
                                StepSensorPedometer.this.working = true;
                            }
                            if (StepSensorPedometer.this.dataListener != null) {
                                StepSensorPedometer.this.dataListener.onStepChanged(StepSensorPedometer.this.totalSteps);
                            }
                        }
                    }
                }
            }, this.stepSensor, 0);
            // When registerListener returns false, supported is left at its persisted value.
            if (!this.registered) {
                this.reason = "not_register";
                PedometerMonitor.onSensorStatus("not_support_no_register");
                Logger.debug("StepSensorManager", "not_support_no_register");
                TraceLogger.log("StepSensorManager", "not_support_no_register");
            } else {
                PedometerMonitor.onSensorStatus("sensor_register_success");
                Logger.debug("StepSensorManager", "sensor_init_success");
                TraceLogger.log("StepSensorManager", "sensor_init_success");
                // The preference is written only on the false-to-true change, so it is not
                // rewritten on every init.
                if (!this.supported) {
                    this.supported = true;
                    SpUtils.getInstance(context).putBoolean("key_sensor_is_support", true);
                }
            }
        } catch (Throwable e) {
            this.registered = false;
            this.reason = "error_" + e.getMessage();
            PedometerMonitor.onSensorStatus("not_support_" + e.getMessage());
            TraceLogger.log("StepSensorManager", "not_support_" + e.getMessage());
        }
    }

    public void setDataListener(StepDataListener listener) {
        this.dataListener = listener;
    }

    public int getStepCount() {
        return this.totalSteps;
    }

    /**
     * Each call also reports the current flag and reason to the monitor.
     */
    public boolean isSupported() {
        PedometerMonitor.onSupportCheck(this.supported, this.reason);
        TraceLogger.log("StepSensorManager", "is support:" + this.supported + ",reason:" + this.reason);
        return this.supported;
    }

    public static class StepSensorPedometerHolder {
        private static StepSensorPedometer instance = new StepSensorPedometer();

        public static StepSensorPedometer getInstance() {
            return instance;
        }
    }
}
