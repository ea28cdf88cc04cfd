package setup;

import android.content.Context;

import app.pay.request.Request;
import app.pedometer.PedometerManager;

/**
 * Static pass-throughs to the PedometerManager singleton. No state is kept here, so every call
 * reflects the pedometer's current state.
 */
public class ManagerFacade {
    /**
     * Registry setup goes through here. The readiness and status queries below reflect the
     * registry.
     */
    public static void init(Context context, Request callback) {
        PedometerManager.getInstance().init(context, callback);
    }

    public static void registerListener(StatusListener listener) {
        PedometerManager.getInstance().startMonitor(listener);
    }

    public static boolean isReady() {
        return PedometerManager.getInstance().isSupported();
    }

    public static boolean isActive() {
        return PedometerManager.getInstance().isInitialized();
    }

    public static int getStatus() {
        return PedometerManager.getInstance().getStepCount();
    }
}
