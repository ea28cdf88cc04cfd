/*
 * Adapts a SpeedManager to the SpeedSource interface; the manager is obtained by reflection from a
 * getInstance method on a class loaded by name. update turns a byte count and a duration into bits
 * per second and records the result with the manager, and predictSpeed and getSpeed return the
 * manager's average. onStateChange drives the lifecycle: state 5 registers this object and a
 * listener with the manager and starts a 500 ms polling timer, and state 4 cancels the timer.
 * getConfidence, getHistory and the result-collection methods return fixed -1 or null, and two
 * update overloads do nothing.
 */
package media.predictor;

import com.bytedance.vcloud.networkpredictor.ISpeedRecordOld;
import com.bytedance.vcloud.networkpredictor.SpeedPredictorResultCollection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SpeedPredictor implements SpeedSource, SpeedSink {
    // region member variables
    private SpeedManager manager = null;
    private Timer timer;
    private PredictorParams listener = null;
    // endregion

    public SpeedPredictor(PredictorParams listener) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        this.listener = listener;
        Class cls = null;
        try {
            cls = Class.forName("com.bytedance.vcloud.iesnetworkpredictnative.NetworkSpeedManager");
        } catch (ClassNotFoundException e) {
        }
        // getInstance is invoked with a null receiver, so it must be static, and its result must
        // implement SpeedManager or the cast throws ClassCastException.
        Method getInstance = cls.getMethod("getInstance");
        this.manager = (SpeedManager) getInstance.invoke(null);
        this.listener = listener;
    }

    public void startTimer() {
        // Each call creates a new Timer thread named appSpeedPredictor; the task first runs after
        // 500 ms and then every 500 ms.
        timer = new Timer("appSpeedPredictor");
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The returned current speed is not used here.
                getManager(SpeedPredictor.this).getCurrentSpeed();
            }
        };
        timer.schedule(timerTask, 500, 500);
    }

    public void onStateChange(int state, PredictorListener listener) {
        // State 4 stops polling and sets sample window 4. State 5 registers this object as
        // observer and the given listener, sets window 5 and starts polling. Any other state does
        // nothing.
        if (state == 4) {
            if (timer != null) {
                timer.cancel();
            }
            manager.setSampleWindow(4);
        } else if (state == 5) {
            manager.setObserver(this);
            manager.setListener(listener);
            manager.setSampleWindow(5);
            startTimer();
        }
    }

    /**
     * Static accessor that the anonymous timer task uses to reach the manager.
     */
    public static SpeedManager getManager(SpeedPredictor predictor) {
        return predictor.manager;
    }

    @Override
    public float predictSpeed(int num) {
        // num is ignored; the manager's double average is narrowed to float.
        return (float) this.manager.getAverageSpeed();
    }

    @Override
    public float getSpeed() {
        return this.predictSpeed(0);
    }

    @Override
    public float getConfidence() {
        return -1;
    }

    @Override
    public ArrayList<String> getHistory(int num) {
        return null;
    }

    @Override
    public SpeedPredictorResultCollection getRecentResults() {
        return null;
    }

    @Override
    public SpeedPredictorResultCollection getAllResults() {
        return null;
    }

    @Override
    public void update(long bytes, long costMs) {
        // Zero or negative durations are dropped before the division by costMs.
        if (costMs <= 0) {
            return;
        }
        double bits = bytes * 8.0;
        // Worked example: 125000 bytes in 500 ms gives 1000000 bits over 0.5 s, which is 2000000
        // bits per second.
        double speed = bits / (costMs / 1000.0d);
        this.manager.record(speed, bytes, costMs);
    }

    @Override
    public void update(ISpeedRecordOld record, Map<String, Integer> path) {
    }

    @Override
    public void update(String host, Map<String, Integer> path) {
    }

}
