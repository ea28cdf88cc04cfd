package app.pedometer;

/**
 * Told once the pedometer has finished its start-up (time sync and sensor choice).
 */
public interface PedometerInitListener {
    void onInitFinish();
}
