/*
 * Empty marker type; SpeedPredictor implements it and registers itself through
 * SpeedManager.setObserver.
 */
package media.predictor;

public interface SpeedSink {
}
