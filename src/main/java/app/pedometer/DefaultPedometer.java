package app.pedometer;

import android.content.Context;

import app.callback.SensorInitListener;
import app.callback.StepDataListener;
import app.callback.TimeSyncCallback;
import setup.StatusListener;

/**
 * The system pedometer: the step counter sensor, with the time synced to the server. Its init task
 * ("system_pedometer") is done once the time sync has ended.
 */
public class DefaultPedometer implements Pedometer {

    private static final DefaultPedometer instance = new DefaultPedometer();

    private DefaultPedometer() {
    }

    public static DefaultPedometer getInstance() {
        return instance;
    }

    @Override
    public void registerListener(final StatusListener listener) {
        StepSensorPedometer.getInstance().setDataListener(listener == null ? null : new StepDataListener() {
            @Override
            public void onStepChanged(int steps) {
                listener.onStatusChanged(steps);
            }
        });
    }

    @Override
    public void init(Context context) {
        StepSensorPedometer.getInstance().init(context, new SensorInitListener() {
            @Override
            public void onSensorReady(int steps) {
            }
        });
        SystemPedometer.getInstance().syncTime(new TimeSyncCallback() {
            @Override
            public void onComplete() {
                InitStateManager.getInstance().onInitTaskFinish("system_pedometer");
            }
        });
    }

    @Override
    public int getStepCount() {
        return StepSensorPedometer.getInstance().getStepCount();
    }

    @Override
    public boolean isSupported() {
        return StepSensorPedometer.getInstance().isSupported();
    }
}
