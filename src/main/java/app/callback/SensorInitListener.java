package app.callback;

/**
 * Told once the step sensor has sent its first reading: the step count the sensor reports.
 */
public interface SensorInitListener {
    void onSensorReady(int steps);
}
