package app.callback;

/**
 * Told each time the step sensor reports a new step count.
 */
public interface StepDataListener {
    void onStepChanged(int steps);
}
