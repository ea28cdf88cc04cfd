/*
 * Contract for a speed sampler that records measured speeds and reports current and average speed.
 */
package media.predictor;

public interface SpeedManager {

    void setSampleWindow(int sampleWindow);

    void setListener(PredictorListener listener);

    void setObserver(SpeedSink sink);

    void record(double speed, double bytes, long costMs);

    double getCurrentSpeed();

    double getAverageSpeed();
}
