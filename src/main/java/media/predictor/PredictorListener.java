/*
 * Empty marker type for the listener that SpeedPredictor passes to SpeedManager.setListener.
 */
package media.predictor;

public interface PredictorListener {
}
