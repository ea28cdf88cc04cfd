package app.listener;

/**
 * Told once the pedometer has finished its start-up (whether or not a step source was found).
 */
public interface PedometerInitListener {
    void onInitFinish();
}
